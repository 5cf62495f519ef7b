/*
 * Sets up a shared fixture for the agent detail screen tests. Before each test it starts a fresh
 * StubServer, points the API client at it, and inserts a user, a matching token row and one agent
 * owned by that user. It then logs the same user into the app's UserService, so the screens'
 * requests carry the token the server holds. After each test the server is stopped. Subclasses
 * read the agent back as a SoulInfo through agentInfo, and follow navigation with next, which
 * turns the last recorded start intent into a live activity.
 */
package com.ellelin.accompany.agent.ui.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ellelin.accompany.AppTestBase;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.apis.data.entity.response.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


import api.ApiClient;
import backend.StubServer;
import user.UserService;

/** The agent screens against the stand-in server, with a logged-in user who owns one agent. */
@RunWith(RobolectricTestRunner.class)
public abstract class DetailTestBase extends AppTestBase {
    protected StubServer server;
    protected int userId;
    protected JsonObject agent;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        // The generated id of the inserted user row becomes userId; the token row and the agent's
        // owner field both refer to it, so the three rows are linked only through this number.
        userId = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        token.addProperty("token", "token-" + userId);
        token.addProperty("userId", userId);
        server.store.insert("tokens", token);
        agent = new JsonObject();
        agent.addProperty("nickname", "小番茄");
        agent.addProperty("avatar", server.url() + "files/none.jpg");
        agent.addProperty("owner", userId);
        agent.addProperty("favor", 7);
        agent.addProperty("gender", "女");
        agent.addProperty("language", "zh");
        agent.addProperty("sound", "spk-1");
        agent.addProperty("soundName", "温柔女声");
        agent.addProperty("brief", "爱笑的学习搭子");
        server.store.insert("souls", agent);
        UserInfo user = new UserInfo();
        user.setId(String.valueOf(userId));
        user.setAccessToken("token-" + userId);
        // The access token given here is the same token-plus-id string stored in the token row,
        // which is what ties the app's login to the server's record.
        KoinJavaComponent.<UserService>get(UserService.class).login(user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SoulInfo agentInfo() {
        // Converts the local JSON row with the API client's shared Gson, so the SoulInfo gets the
        // same field mapping the app uses for server responses.
        return ApiClient.gson.fromJson(agent, SoulInfo.class);
    }

    /** Starts the activity the app asked for last (it must be of the given class). */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails, with the intent's text as the message, when nothing was started or a different
        // class was; otherwise the intent is handed to a fresh activity taken through setup.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

}
