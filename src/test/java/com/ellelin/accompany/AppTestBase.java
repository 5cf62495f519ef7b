package com.ellelin.accompany;

import org.junit.After;
import org.koin.core.context.GlobalContext;

/**
 * Robolectric creates the app anew for each test, in one JVM: Koin, started by each app, stops after each test.
 */
public abstract class AppTestBase {
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
