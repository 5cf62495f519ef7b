/*
 * Tests LoginActivity against a StubServer that is started before each test, with ApiClient
 * pointed at it, and stopped after. The phone test requests a code and reads the code the server
 * stored. It first submits a different six-digit code to get the error toast and no login, then
 * lets the 60-second countdown run out and submits the real code. It ends with a logged-in
 * session, a users row with the number, and a login event carrying the same user object. The email
 * test checks that the account field becomes an email text input.
 */
package com.ellelin.accompany.user.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;

import api.ApiClient;

import backend.StubServer;

import bindings.LoginBinding;

import com.ellelin.accompany.AppTestBase;

import events.UserEvents;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import userstate.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the address actually bound.
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCodeSentToThePhoneLogsInAndPostsTheLoginEvent() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding binding = activity.binding;
        binding.etAccount.setText("13800001111");
        binding.tvGetCode.performClick();
        // The code request answers asynchronously; the button turning disabled shows the countdown
        // has started.
        waitFor(() -> !binding.tvGetCode.isEnabled());
        assertEquals("60秒后重新获取", binding.tvGetCode.getText().toString());
        // Only one code was requested, so the first row of the codes table is the one issued.
        String code = server.store.first("codes", row -> true).get("code").getAsString();

        // Picks a code that is sure to be wrong: 000001 if the real code is 000000, otherwise
        // 000000.
        binding.etCode.setText(code.equals("000000") ? "000001" : "000000");
        binding.btnLoginOrRegister.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ViewUtils.isLoggedIn());

        // The countdown ends and a code may be asked for again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(binding.tvGetCode.isEnabled());
        assertEquals("获取验证码", binding.tvGetCode.getText().toString());

        binding.etCode.setText(code);
        binding.btnLoginOrRegister.performClick();
        waitFor(activity::isFinishing);
        assertTrue(ViewUtils.isLoggedIn());
        assertEquals("13800001111", server.store.first("users", row -> true).get("mobile").getAsString());
        // assertSame requires the event to carry the very same user object as the session, not an
        // equal copy.
        assertSame(ViewUtils.session.user, UserEvents.loginEvent.getValue().getValue());
    }

    @Test
    public void emailModeAsksForTheAddressInATextField() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginByEmail", true)).setup().get();
        assertEquals("邮箱", activity.binding.tvAccountTag.getText().toString());
        // The account input must combine the text class with the email-address variation flag.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, activity.binding.etAccount.getInputType());
    }

}
