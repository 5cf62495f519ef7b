/*
 * Application base whose final hooks install MultiDex when the base context is attached and, in
 * onCreate, run the navigator's preInit and postInit back to back after the framework setup;
 * subclasses cannot override either step.
 */
package com.renmetor.base.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import navigation.ActivityNavigator;

import delegate.AppDelegate;

/**
 *  基础Application
 *
 */
public abstract class BaseApplication extends Application implements AppDelegate {

    @Override
    public final void onCreate() {
        super.onCreate();
        ActivityNavigator.preInit(this);
        ActivityNavigator.postInit(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
