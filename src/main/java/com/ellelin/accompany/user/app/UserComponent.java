/*
 * User module component. It builds the Koin module from UserModules. In the main process only, it
 * restores saved view state from the default MMKV store once per process and puts a StartupHook at
 * the front of the module hooks. After privacy consent, again only in the main process, it
 * installs an app callback and schedules a unique hourly job that updates the desktop pet widget.
 * It also refreshes the widget at once when the widget should be shown.
 */
package com.ellelin.accompany.user.app;

import android.app.Application;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import appstate.AppHooks;

import cache.MmkvCache;

import callbacks.AppCallback;

import com.ellelin.accompany.user.ui.pet.DesktopPetWidgetManager;
import com.tencent.mmkv.MMKV;

import component.ModuleComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import petwidget.PetWidgetUpdater;

import registry.ModuleRegistry;

import startup.StartupHook;

import store.MmkvStore;

import usermodule.UserModules;

import userstate.ViewUtils;

import org.koin.core.module.Module;

/**
 * User 模块组件
 * 负责依赖注入初始化以及桌面小部件的定时更新调度。
 */
@Keep
public final class UserComponent extends ModuleComponent {

    @Override
    public List<Module> koinModules() {
        UserModules definitions = UserModules.INSTANCE;
        Module module = new Module(false);
        // The definitions fill one new module, which is returned alone in the list.
        definitions.invoke(module);
        return CollectionsKt.listOf(module);
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        String packageName = app.getPackageName();
        // ApplicationInfo names the default process, whichever process runs; from API 28 the
        // running process's own name is known.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : app.getApplicationInfo().processName;
        // A secondary process such as com.example.app:widget does not match the package name, so
        // it skips all setup below.
        if (!Objects.equals(processName, packageName)) {
            return;
        }
        // 仅初始化一次：从默认 MMKV 中恢复已保存的值
        if (!ViewUtils.initialized) {
            ViewUtils.initialized = true;
            HashMap instances = MmkvCache.instances;
            MMKV mmkv = (MMKV) instances.get("DefaultMMKV");
            if (mmkv == null) {
                mmkv = MMKV.mmkvWithID("DefaultMMKV");
                instances.put("DefaultMMKV", mmkv);
            }
            ViewUtils.store = new MmkvStore(mmkv);
            // A null saved value means nothing was stored yet, so ViewUtils keeps its defaults.
            String value = (String) ViewUtils.store.preference.getOrNull();
            if (value != null) {
                ViewUtils.restore(value);
            }
        }
        // 插入扩展项
        ModuleRegistry.hooks.add(0, new StartupHook());
    }

    @Override
    public void onUserAgreedPrivacyPolicy(Application app) {
        String packageName = app.getPackageName();
        // This is the same process test as in onCreate, so only the main process installs the
        // callback and schedules work.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : app.getApplicationInfo().processName;
        if (!Objects.equals(processName, packageName)) {
            return;
        }
        AppHooks.callback = new AppCallback(3, app);
        // 桌面宠物小部件周期性更新任务
        Class<DesktopPetWidgetManager.WidgetUpdateWorker> workerClass = DesktopPetWidgetManager.WidgetUpdateWorker.class;
        TimeUnit hour = TimeUnit.HOURS;
        long repeatInterval = 1L;
        TimeUnit minute = TimeUnit.MINUTES;

        // The period is 1 hour with a 5-minute flex, so each run may start within the last 5
        // minutes of its hour window. The first run waits at least 10 seconds.
        PeriodicWorkRequest update = new PeriodicWorkRequest.Builder(workerClass,
                repeatInterval, hour,
                5L, minute)
                .setInitialDelay(10L, TimeUnit.SECONDS)
                .build();
        WorkManager workManager = WorkManager.getInstance(app);
        // UPDATE keeps a single job under this name and applies this request's spec to it, so
        // repeated consent does not add duplicates.
        workManager.enqueueUniquePeriodicWork("desktop_pet_widget_update_work",
                ExistingPeriodicWorkPolicy.UPDATE, update);
        if (ViewUtils.shouldShowWidget()) {
            // The widget is refreshed now rather than waiting for the first scheduled run.
            PetWidgetUpdater.refresh(app, false);
        }
    }
}
