/*
 * Gives every focus-screen test a new StubServer, MMKV-backed storage, a Koin container holding
 * the user and agent modules, and a logged-in user, and tears the server and Koin down afterwards.
 * The API base URL points at the server before anything else starts. Login is the last step,
 * because it needs Koin to supply UserService and needs the server to hold the matching user and
 * token rows.
 */
package com.ellelin.accompany.agent.ui.clock;


import android.app.Application;

import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.UserInfo;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.module.Module;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import api.ApiClient;
import backend.StubServer;
import cache.MmkvCache;
import di.AgentModuleDefinition;
import kotlin.Unit;
import store.MmkvStore;
import user.UserService;
import usermodule.UserModules;
import userstate.ViewUtils;

/** The focus screens against the stand-in server, with the user and agent modules and a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class FocusTestBase {
    /**
     * A new server is created for each test, so rows one test inserts never reach another.
     */
    protected StubServer server;
    protected Application app;
    /**
     * The server-generated id of the logged-in user; subclasses use it to make rows that the user
     * owns.
     */
    protected int userId;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        app = RuntimeEnvironment.getApplication();
        // MMKV has to be initialised before mmkvWithID can open an instance.
        MMKV.initialize(app);
        MMKV mmkv = MMKV.mmkvWithID("DefaultMMKV");
        // The same instance is registered in MmkvCache and wrapped for ViewUtils, so both read and
        // write one storage.
        MmkvCache.instances.put("DefaultMMKV", mmkv);
        ViewUtils.store = new MmkvStore(mmkv);
        // Both module definitions fill this single Module, and it is the only module Koin loads.
        Module module = new Module(false);
        UserModules.INSTANCE.invoke(module);
        AgentModuleDefinition.INSTANCE.invoke(module);
        GlobalContext.INSTANCE.startKoin(koin -> {
            org.koin.android.ext.koin.KoinExtKt.androidContext(koin, app);
            koin.modules(module);
            return Unit.INSTANCE;
        });
        // insert returns the stored row together with its generated id, which becomes the user id.
        userId = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        // The token string is built from the id, and the same string is set as the access token
        // below, so the server can match requests to this user.
        token.addProperty("token", "token-" + userId);
        token.addProperty("userId", userId);
        server.store.insert("tokens", token);
        UserInfo user = new UserInfo();
        user.setId(String.valueOf(userId));
        user.setAccessToken("token-" + userId);
        KoinJavaComponent.<UserService>get(UserService.class).login(user);
    }

    @After
    public void stop() {
        server.stop();
        // Stopping Koin lets the next test's startKoin begin on a fresh container, since Koin
        // refuses to start twice.
        GlobalContext.INSTANCE.stopKoin();
    }

}
