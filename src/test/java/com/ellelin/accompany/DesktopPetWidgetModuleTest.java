/*
 * Checks DesktopPetWidgetModule.addWidget over three payloads: a full first one, then a padded
 * message with a blank name, then a null name. The merged data saved in shared preferences must
 * keep the nested ai id. The placed widget must show the first name and the trimmed second
 * message, and the last promise must resolve.
 */
package com.ellelin.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.ellelin.accompany.user.ui.pet.DesktopPetWidgetProvider;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JsPromise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesktopPetWidgetModuleTest {

    @Test
    public void addWidgetMergesPayloadKeepingStoredValuesForBlankOrNullOnesAndRedrawsPlacedWidgets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Places a widget of the provider through the shadow AppWidgetManager, so addWidget has a
        // placed widget to redraw.
        int widgetId = Shadows.shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(DesktopPetWidgetProvider.class, R.layout.desktop_pet_widget);
        DesktopPetWidgetModule module = new DesktopPetWidgetModule(new ReactApplicationContext(app));

        module.addWidget(map("{\"name\":\"小番茄\",\"message\":\"一起专注吧\",\"ai\":{\"id\":\"7\"}}"), new JsPromise());
        // The blank name must keep the stored one, and the shown message has its spaces trimmed.
        module.addWidget(map("{\"message\":\" 休息一下 \",\"name\":\"  \"}"), new JsPromise());
        JsPromise promise = new JsPromise();
        // A null name must also leave the stored name in place, and this call's promise must
        // resolve.
        module.addWidget(map("{\"name\":null}"), promise);

        assertTrue(promise.isResolved());
        // Mode 0 is private. widget_data holds the merged payload as JSON.
        JSONObject saved = new JSONObject(app.getSharedPreferences("desktop_pet_widget_prefs", 0).getString("widget_data", null));
        assertEquals("7", saved.getJSONObject("ai").getString("id"));
        View view = Shadows.shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("小番茄", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("休息一下", ((TextView) view.findViewById(R.id.tv_speech)).getText().toString());
    }

    private static ReadableMap map(String json) throws Exception {
        // Builds the bridge map that addWidget takes from a JSON literal.
        return (ReadableMap) JavaOnlyMap.fromJson(new JSONObject(json));
    }
}
