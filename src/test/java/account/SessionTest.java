/*
 * Runs the login flow end to end against a local test server. Each test starts the server, points
 * ApiClient at it and repeats the app's start through UserComponent.onCreate. logIn asks for a
 * code, reads it from the server's codes table and logs in with it. await drives the main looper
 * until a call completes. The tests cover a session that survives a restart and scopes requests to
 * its user, a secondary process skipping setup, and an expired token that opens login once per
 * expiry.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import api.ApiClient;

import appstate.AppHooks;

import auth.TokenExpiredException;

import backend.StubServer;

import call.ApiCall;

import com.ellelin.accompany.AppTestBase;
import com.ellelin.accompany.user.app.UserComponent;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.SoulPageInfo;
import com.renmetor.apis.data.entity.response.UserInfo;

import kotlin.Unit;

import net.Params;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import user.UserService;

import userstate.ViewUtils;

/** Login through the API client against the stand-in server, the saved session, an expired token. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        // Set before restart and before any call is built, so every request in the test reaches
        // this server.
        ApiClient.setBaseUrl(server.url());
        app = RuntimeEnvironment.getApplication();
        restart();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The session part of a new start of the app (UserComponent.onCreate restores the saved session). */
    private void restart() {
        // Clears the static session first, so onCreate restores only what was saved, as a new
        // process would.
        ViewUtils.initialized = false;
        ViewUtils.session = null;
        new UserComponent().onCreate(app);
    }

    /** Sends the call and runs the main looper until it has finished: its data, or its error. */
    static Object await(ApiCall<?> call) throws InterruptedException {
        // Slot 0 holds the data or the Throwable, slot 1 marks completion; the array lets the
        // lambdas write results out.
        Object[] result = new Object[2];
        call.subscribe(data -> {
            result[0] = data;
            return Unit.INSTANCE;
        }, error -> {
            result[0] = error;
            return Unit.INSTANCE;
        }, () -> {
            result[1] = Boolean.TRUE;
            return Unit.INSTANCE;
        });
        // Up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // callbacks posted there run.
        for (int i = 0; i < 500 && result[1] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails on timeout rather than returning a null that would pass for an empty success.
        assertNotNull("the call finished", result[1]);
        return result[0];
    }

    private UserInfo logIn(String account) throws InterruptedException {
        // A sent code carries no data. A failure would return its error here, so assertNull also
        // proves success.
        assertNull(await(ApiClient.service().sendLoginCode(Params.of(p -> {
            p.put("account", account);
            return Unit.INSTANCE;
        }))));
        // Reads the code the server stored for this account, so no message has to be delivered.
        String code = server.store.first("codes", row -> account.equals(row.get("account").getAsString())).get("code").getAsString();
        return (UserInfo) await(ApiClient.service().login(Params.of(p -> {
            p.put("account", account);
            p.put("code", code);
            return Unit.INSTANCE;
        })));
    }

    @Test
    public void loginWithTheSentCodeKeepsTheSessionAcrossARestart() throws Exception {
        UserInfo user = logIn("13800138000");
        assertNotNull(user.getAccessToken());
        // Saves the session through UserService so the restart below has something to restore.
        KoinJavaComponent.<UserService>get(UserService.class).login(user);

        restart();
        UserService service = KoinJavaComponent.get(UserService.class);
        assertTrue(ViewUtils.isLoggedIn());
        assertEquals(user.getId(), service.getUserId());
        JsonObject agent = new JsonObject();
        agent.addProperty("nickname", "小番茄");
        agent.addProperty("owner", Integer.parseInt(user.getId()));
        server.store.insert("souls", agent);
        JsonObject other = new JsonObject();
        // The second agent belongs to another user id. The page must hold only the first, which
        // shows the request carries this user's session.
        other.addProperty("owner", Integer.parseInt(user.getId()) + 1);
        server.store.insert("souls", other);
        SoulPageInfo page = (SoulPageInfo) await(ApiClient.service().getAgentList(Params.of(p -> {
            p.put("pageIndex", 1);
            return Unit.INSTANCE;
        })));
        assertEquals(1, page.getData().size());
        assertEquals("小番茄", page.getData().get(0).getNickname());
    }

    @Test
    public void anotherProcessOfTheAppSetsUpNoSessionNorConsentWork() {
        // Makes the app run as a secondary process, named as the package plus a suffix.
        ShadowApplication.setProcessName(app.getPackageName() + ":widget");
        // Cleared so the assertion below shows the consent step set no callback in this process.
        AppHooks.callback = null;
        restart();
        new UserComponent().onUserAgreedPrivacyPolicy(app);
        assertFalse(ViewUtils.initialized);
        assertNull(AppHooks.callback);
    }

    @Test
    public void expiredTokenLeadsBackToLoginOnce() throws Exception {
        UserService service = KoinJavaComponent.get(UserService.class);
        service.login(logIn("a@b.cn"));
        // With every token row gone, the server rejects the session's token on the next requests.
        server.store.delete("tokens", row -> true);
        // Two calls made together: both fail, yet only one login screen may start.
        ApiCall<SoulPageInfo> first = ApiClient.service().getAgentList(Params.of(p -> Unit.INSTANCE));
        ApiCall<SoulPageInfo> second = ApiClient.service().getAgentList(Params.of(p -> Unit.INSTANCE));
        assertTrue(await(first) instanceof TokenExpiredException);
        assertTrue(await(second) instanceof TokenExpiredException);
        // Advances the main looper 300 ms so work posted with a delay after the failures runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        assertFalse(ViewUtils.isLoggedIn());
        Intent login = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.ellelin.accompany.user.ui.login.QuickLoginActivity", login.getComponent().getClassName());
        // No second launch: the two failures opened login only once.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // After the next login, a new expiry leads to login again.
        service.login(logIn("a@b.cn"));
        server.store.delete("tokens", row -> true);
        assertTrue(await(ApiClient.service().getAgentList(Params.of(p -> Unit.INSTANCE))) instanceof TokenExpiredException);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // A new expiry after a new login opens login again, so the once-only guard resets with
        // each login.
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
