/*
 * Application entry that hands the base Koin application a new ComponentManager, serves a React
 * Native host built from two packages, and supplies WorkManager's configuration. On create it runs
 * the base start-up first and then installs the visibility tracker. When the user accepts the
 * privacy policy, it first sets up Bugly crash reporting. That setup reads the current process
 * name from /proc. Only then does it pass consent on to the base class.
 */
package com.ellelin.accompany.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Configuration;

import com.ellelin.accompany.AppVisibilityTracker;
import com.ellelin.accompany.AppConfigPackage;
import com.ellelin.accompany.AppModulesPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.renmetor.compo.base.app.BaseKoinApplication;
import com.library.app.compo.base.ComponentManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 应用主入口
 * 用途：继承基础库提供的 Application，负责在同意隐私协议后进行 SDK 初始化，并提供 WorkManager 相关配置。
 */
public final class MainApplication extends BaseKoinApplication implements Configuration.Provider, ReactApplication {

    /** The React Native shell's host: its native modules come from these packages. */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // A fresh list of the same two packages is built on each call, and only the native
            // modules from these packages are registered.
            return Arrays.asList(new AppConfigPackage(), new AppModulesPackage());
        }
    };

    public MainApplication() {
        super(new ComponentManager());
    }

    /**
     * WorkManager 配置
     * 提供最小日志等级为 INFO。
     */
    @Override
    public final Configuration getWorkManagerConfiguration() {
        // Only the minimum log level is set, and every other WorkManager setting keeps the
        // builder's default.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public final void onCreate() {
        // The base start-up runs first, so the tracker is installed after it.
        super.onCreate();
        // Focus mode's guard leaves this app alone while one of its screens is visible.
        AppVisibilityTracker.INSTANCE.install(this);
    }

    /**
     * 用户同意隐私协议后的回调
     * 流程：初始化 Bugly，再调用父类逻辑。
     * @param app 应用实例
     */
    @Override
    public final void onUserAgreedPrivacyPolicy(Application app) {
        initBuglyAfterPrivacyConsent(app);
        // Bugly is initialized before the base consent handling, so crash reporting is already set
        // up when that code runs.
        super.onUserAgreedPrivacyPolicy(app);
    }

    /**
     * 初始化 Bugly（需在同意隐私协议后调用）
     * 流程：
     * 1) 读取当前进程名；
     * 2) 初始化 Bugly，仅在主进程上报。
     * @param app 上下文
     */
    public static void initBuglyAfterPrivacyConsent(Context app) {
        Context context = app.getApplicationContext();
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();
        String processName = null;
        BufferedReader br = null;
        try {
            // The kernel exposes the process's command line here, and its first argument is the
            // process name, for example com.example.app:remote for a secondary process.
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = br.readLine();
            // 去除进程名首尾的空白与空字符
            processName = !TextUtils.isEmpty(line) ? line.trim() : line;
        } catch (Throwable throwable) {
            // Any failure, including an unreadable file, leaves processName null, and a null name
            // later makes this process upload crashes.
            throwable.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        // 初始化 Bugly
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        // 仅主进程上报（进程名未知时也上报）
        boolean upload = processName == null || processName.equals(packageName);
        // Example: package com.example.app and process com.example.app:push give false, so that
        // process does not upload, while the main process gives true.
        userStrategy.setUploadProcess(upload);
        // The third argument is Bugly's debug flag, which is passed as false.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, userStrategy);
    }
}
