package com.ellelin.accompany;

import org.junit.After;
import org.koin.core.context.GlobalContext;

import userstate.ViewUtils;

/**
 * Robolectric creates the app anew for each test, in one JVM: Koin, started by each app, stops after each test,
 * and the session kept in static fields is dropped, so the next app restores its own.
 */
public abstract class AppTestBase {
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
        ViewUtils.initialized = false;
        ViewUtils.session = null;
    }
}
