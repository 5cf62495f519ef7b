/*
 * Gives each test a fresh StubServer and a logged-in user. logIn points ApiClient at the server,
 * inserts a users row and a tokens row that ties "vip-token" to that user's id, and installs a
 * UserSession whose UserInfo carries the same token, so app requests resolve to userId. stopServer
 * shuts the server after every test, and row lets subclasses seed tables.
 */
package com.ellelin.accompany.user.ui.vip;



import api.ApiClient;

import backend.StubServer;

import com.ellelin.accompany.AppTestBase;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.UserInfo;


import org.junit.After;
import org.junit.Before;

import userstate.UserSession;
import userstate.ViewUtils;

/** The app against the stand-in server, logged in as a user of it ([userId]). */
public abstract class VipTestBase extends AppTestBase {
    protected StubServer server;
    protected int userId;

    @Before
    public void logIn() throws Exception {
        server = StubServer.start(0, null);
        // This has to follow start, because the address comes from server.url().
        ApiClient.setBaseUrl(server.url());
        // The store assigns the id. An empty object yields a user with no other fields.
        userId = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        token.addProperty("token", "vip-token");
        token.addProperty("userId", userId);
        server.store.insert("tokens", token);
        UserInfo user = new UserInfo();
        user.setAccessToken("vip-token");
        ViewUtils.session = new UserSession(user, null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * fields alternates names and values, for example row("voices", "userId", 5, "name", "x")
     * inserts {"userId":5,"name":"x"}. Any value that is not a Number or Boolean is cast to
     * String, and a null value becomes a JSON null. The returned object is what the store
     * inserted, including its id.
     */
    protected JsonObject row(String table, Object... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof Number) row.addProperty((String) fields[i], (Number) value);
            else if (value instanceof Boolean) row.addProperty((String) fields[i], (Boolean) value);
            else row.addProperty((String) fields[i], (String) value);
        }
        return server.store.insert(table, row);
    }

}
