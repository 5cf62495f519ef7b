package com.ellelin.accompany.user.ui.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.ellelin.accompany.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;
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
    public void workerRedrawsPlacedWidgetWithSavedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = Shadows.shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(DesktopPetWidgetProvider.class, R.layout.desktop_pet_widget);
        DesktopPetWidgetManager.INSTANCE.saveData(app, new JSONObject("{\"name\":\"小番茄\",\"message\":\"一起专注吧\"}"));

        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null);
        ListenableWorker.Result result = new DesktopPetWidgetManager.WidgetUpdateWorker(app, params).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        View view = Shadows.shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        assertEquals("小番茄", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("一起专注吧", ((TextView) view.findViewById(R.id.tv_speech)).getText().toString());
        assertEquals(new SimpleDateFormat("MMM dd", Locale.US).format(new Date()),
                ((TextView) view.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void narrowWidgetSwitchesToSmallLayoutWithoutDate() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = Shadows.shadowOf(manager).createWidget(DesktopPetWidgetProvider.class, R.layout.desktop_pet_widget);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        manager.updateAppWidgetOptions(widgetId, options);

        new DesktopPetWidgetProvider().onAppWidgetOptionsChanged(app, manager, widgetId, options);

        View view = Shadows.shadowOf(manager).getViewFor(widgetId);
        assertEquals("梦拟番茄", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        assertNull(view.findViewById(R.id.tv_date));
    }
}
