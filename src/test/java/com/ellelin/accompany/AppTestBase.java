/*
 * Base for app tests under Robolectric. After each test it stops the global Koin context and
 * clears the static session fields. waitFor polls a condition while running the main looper.
 * Subclasses get the cleanup through JUnit's After without calling it.
 */
package com.ellelin.accompany;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Shadows;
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

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
