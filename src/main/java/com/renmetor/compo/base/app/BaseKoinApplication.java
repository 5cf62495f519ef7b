/*
 * Application base that starts Koin dependency injection from the app's components. The
 * ComponentManager given to the constructor is kept for two uses. onCreate gathers the Koin
 * modules of every ModuleComponent and starts Koin with this application as its Android context.
 * The privacy consent callback is passed to the manager. MultiDex is installed as the base context
 * is attached.
 */
package com.renmetor.compo.base.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import component.Component;

import com.library.app.compo.base.BaseComponentsApplication;
import com.library.app.compo.base.ComponentManager;

import navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import delegate.AppDelegate;

import component.ModuleComponent;

import koinmodules.ListenerAdapter;

import kotlin.Unit;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;

/***
 * Description: 支持koin依赖注入
 */
public abstract class BaseKoinApplication extends BaseComponentsApplication implements AppDelegate {

    public BaseKoinApplication(ComponentManager componentManager) {
        super(componentManager);
        // A null manager is accepted; onCreate and onUserAgreedPrivacyPolicy then skip their
        // component work.
        this.componentManager2 = componentManager;
    }

    public final ComponentManager componentManager2;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);//解决64K 65535限制，装载.dex文件
    }

    @Override
    public void onCreate() {
        // Unlike BaseApplication, preInit runs before super.onCreate, so the navigator is
        // pre-initialised before the parent's startup runs. postInit runs at the end, after Koin
        // has started.
        ActivityNavigator.preInit(this);
        super.onCreate();
        // Start Koin
        if (null != componentManager2) {
            // Koin starts only when the manager returns a non-null list; an empty list still
            // starts Koin, with no modules.
            List<Component> components = componentManager2.getComponents();
            // 获取模块
            if (null != components) {
                // Collects modules in component order; other components and null or empty module
                // collections add nothing. For example, three components where only one is a
                // ModuleComponent holding two modules give a list of two modules.
                List modules = new ArrayList<>();
                Iterator<Component> it = components.iterator();
                while (it.hasNext()) {
                    Component next = it.next();
                    if (next instanceof ModuleComponent) {
                        Collection koinModules = ((ModuleComponent) next).koinModules();
                        if (null != koinModules && !koinModules.isEmpty()) {
                            modules.addAll(koinModules);
                        }
                    }
                }
                // A second start in the same process throws StateException, so this onCreate must
                // run only once.
                // The Koin instance is published to the holder before the modules load and
                // instances are created.
                GlobalContext.INSTANCE.startKoin(koinApplication -> {
                    KoinExtKt.androidContext(koinApplication, this);
                    koinApplication.modules(modules);
                    return Unit.INSTANCE;
                });
            }
        }
        ActivityNavigator.postInit(this);
    }

    @Override
    public void onUserAgreedPrivacyPolicy(Application context) {
        if (null != componentManager2) {
            // Hands a ListenerAdapter wrapping the consenting application to the manager's
            // dispatch; with no manager the consent is not passed on.
            componentManager2.dispatch(new ListenerAdapter(0, context));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
