/*
 * Tests that closing the account from AccountSecurityActivity clears the client session and
 * deletes the user on the StubServer. The test seeds a user, a tokens row linking the token
 * "closing" to that user, and a souls row owned by it. It then sets a session with that access
 * token so the server can resolve the request to the user. After the activity finishes, the
 * session is null, the users table is empty, and a new user that reuses the id finds no agents.
 */
package com.ellelin.accompany.user.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import api.ApiClient;

import backend.StubServer;

import com.ellelin.accompany.AppTestBase;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.UserInfo;

import bindings.AccountSecurityBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import userstate.UserSession;
import userstate.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityActivityTest extends AppTestBase {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void closingTheAccountEndsTheSession() throws Exception {
        // The server is started inside the test rather than in a setup method, and tearDown calls
        // stop on it unconditionally.
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        JsonObject token = new JsonObject();
        token.addProperty("token", "closing");
        int id = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        token.addProperty("userId", id);
        server.store.insert("tokens", token);
        JsonObject agent = new JsonObject();
        agent.addProperty("owner", id);
        server.store.insert("souls", agent);
        UserInfo user = new UserInfo();
        user.setAccessToken("closing");
        // Only the access token is set on the user, and the other two session arguments are null.
        ViewUtils.session = new UserSession(user, null, null);

        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        ((AccountSecurityBinding) activity.binding).tvCloseAccount.performClick();
        waitFor(activity::isFinishing);

        assertNull(ViewUtils.session);
        assertEquals(0, server.store.find("users", row -> true).size());
        // a new account, which takes the closed one's id, sees none of its agents
        assertEquals(id, server.store.insert("users", new JsonObject()).get("id").getAsInt());
        assertEquals(0, server.store.find("souls", row -> row.get("owner").getAsInt() == id).size());
    }
}
