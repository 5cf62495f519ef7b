/*
 * Tests SplashActivity's privacy-consent gate, which reads the agreedPrivacyPolicy boolean from
 * the DefaultMMKV shared preferences. Without consent the splash shows PrivacyPolicyDialog.
 * Confirming saves consent and starts the home MainActivity after a three-second delay; cancelling
 * finishes the splash without saving or navigating. With consent already stored the dialog is
 * skipped, and the do_not_reopen_app extra finishes the splash when another activity already
 * exists.
 */
package com.ellelin.accompany.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ellelin.accompany.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import dialog.PrivacyPolicyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean consentSaved() {
        // Reads the same file and key the activity writes; a missing key gives false, so a fresh
        // app counts as not consented.
        return app.getSharedPreferences("DefaultMMKV", Context.MODE_PRIVATE).getBoolean("agreedPrivacyPolicy", false);
    }

    @Test
    public void agreeSavesConsentAndOpensHomeAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.btnConfirm.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(consentSaved());
        // Nothing starts right after agreeing, because the home launch is delayed.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Advancing the main looper by three seconds runs the delayed launch.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ellelin.accompany.home.ui.main.MainActivity", home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refuseClosesTheAppWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((PrivacyPolicyDialog) ShadowDialog.getLatestDialog()).btnCancel.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(consentSaved());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // Even after the delay has passed no activity starts, so refusing never leads to the home
        // launch.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterLaunchWithConsentSkipsTheDialog() {
        // commit writes synchronously, so the activity created next already sees the consent.
        app.getSharedPreferences("DefaultMMKV", Context.MODE_PRIVATE).edit().putBoolean("agreedPrivacyPolicy", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doNotReopenClosesTheSplashOverARunningApp() {
        // Creating a plain Activity first gives the splash a running app to close over.
        Robolectric.buildActivity(Activity.class).create();
        Intent intent = new Intent(app, SplashActivity.class).putExtra("do_not_reopen_app", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        // The splash finishes during setup without ever showing the consent dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
