/*
 * Tests that DesktopPetWidgetProvider rebuilds a widget with a layout that keeps the name but has
 * no date view when the widget's options report a minimum width of 200. The widget is created with
 * the full desktop_pet_widget layout. The options are stored in AppWidgetManager and then passed
 * directly to onAppWidgetOptionsChanged, and the view the shadow manager holds afterwards is
 * inspected.
 */
package com.ellelin.accompany.user.ui.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellelin.accompany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesktopPetWidgetManagerTest {

    @Test
    public void narrowWidgetSwitchesToSmallLayoutWithoutDate() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = Shadows.shadowOf(manager).createWidget(DesktopPetWidgetProvider.class, R.layout.desktop_pet_widget);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        // Storing the options first means that reading them back from the manager gives the same
        // 200 width passed below.
        manager.updateAppWidgetOptions(widgetId, options);

        // The callback is invoked directly instead of through a broadcast.
        new DesktopPetWidgetProvider().onAppWidgetOptionsChanged(app, manager, widgetId, options);

        View view = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("梦拟番茄", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        // A null lookup shows the new view tree has no tv_date, so the layout was swapped.
        assertNull(view.findViewById(R.id.tv_date));
    }
}
