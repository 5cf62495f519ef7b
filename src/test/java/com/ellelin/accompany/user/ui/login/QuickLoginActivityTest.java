/*
 * Tests that QuickLoginActivity blocks email login until the service agreement box is ticked. The
 * first refused tap shows a warning icon and the next one a toast. Once the box is ticked, the tap
 * starts LoginActivity in email mode. Taps are spaced with nextClick so the single-click guard
 * does not drop them.
 */
package com.ellelin.accompany.user.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import bindings.LoginBinding;

import com.ellelin.accompany.AppTestBase;

import bindings.QuickLoginBinding;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest extends AppTestBase {
    @Test
    public void loginWaitsForTheTickedAgreement() {
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        QuickLoginBinding binding = (QuickLoginBinding) activity.binding;
        binding.btnEmailLogin.performClick();
        assertEquals(View.VISIBLE, binding.ivWarn.getVisibility());
        // The first refused tap only reveals the warning icon and shows no toast.
        assertNull(ShadowToast.getLatestToast());
        nextClick();
        binding.btnEmailLogin.performClick();
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // The second refused tap adds the toast and still starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        binding.cbServiceAgreement.setChecked(true);
        // Ticking the box hides the warning at once.
        assertEquals(View.GONE, binding.ivWarn.getVisibility());
        nextClick();
        binding.btnEmailLogin.performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Building LoginActivity from the captured intent proves that the intent's extras select
        // the email label.
        LoginBinding byEmail = Robolectric.buildActivity(LoginActivity.class, login).setup().get().binding;
        assertEquals("邮箱", byEmail.tvAccountTag.getText().toString());
    }

    /** Clicks closer than the single-click interval are dropped. */
    private static void nextClick() {
        // Advancing the main looper clock by one second is taken as longer than the single-click
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
