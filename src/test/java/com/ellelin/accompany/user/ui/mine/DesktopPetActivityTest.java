/*
 * Tests DesktopPetActivity against a StubServer seeded with one user, its token pet-token and two
 * agents owned by it. A Koin context is started on the test application, and a session carries
 * that token. The activity loads the agents into petList. Tapping the second row must update the
 * name label, store the id through PetStore and add a row to the server's desktopPets table.
 * tearDown stops the server, clears the static session and stops Koin so the next test can start a
 * fresh context.
 */
package com.ellelin.accompany.user.ui.mine;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import backend.StubServer;

import com.ellelin.accompany.user.R;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.UserInfo;

import bindings.DesktopPetBinding;

import desktoppet.PetStore;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import userstate.UserSession;
import userstate.ViewUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DesktopPetActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        Application app = RuntimeEnvironment.getApplication();
        // The global Koin context gets the application as its Android context and stays active
        // until stopKoin in tearDown.
        GlobalContext.INSTANCE.startKoin(koin -> {
            org.koin.android.ext.koin.KoinExtKt.androidContext(koin, app);
            return Unit.INSTANCE;
        });
        int userId = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        token.addProperty("token", "pet-token");
        token.addProperty("userId", userId);
        server.store.insert("tokens", token);
        // The agents are inserted in this order, and the assertions at 564 and 565 expect the
        // second one to have id 2.
        for (String name : new String[]{"小番茄", "小西瓜"}) {
            JsonObject soul = new JsonObject();
            soul.addProperty("nickname", name);
            soul.addProperty("owner", userId);
            server.store.insert("souls", soul);
        }
        UserInfo user = new UserInfo();
        user.setAccessToken("pet-token");
        ViewUtils.session = new UserSession(user, null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        ViewUtils.session = null;
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void listsTheUsersAgentsAndChoosingOneSavesThePet() throws Exception {
        DesktopPetActivity activity = Robolectric.buildActivity(DesktopPetActivity.class).setup().get();
        DesktopPetBinding binding = activity.binding;
        // The agents load asynchronously, so the list is laid out only after both have arrived.
        waitFor(() -> activity.petList.size() == 2);
        RecyclerView list = binding.rvAgents;
        list.measure(0, 0);
        // A RecyclerView creates view holders only after measure and layout, so without these
        // calls findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1080, 1920);

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertNotNull(second);
        assertEquals("小西瓜", ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());
        second.itemView.performClick();
        // The label updates asynchronously after the click, so the test waits for it before
        // checking storage.
        waitFor(() -> "小西瓜".contentEquals(binding.tvName.getText()));

        // PetStore holds the id as a string, while the server row holds it as an int.
        assertEquals("2", PetStore.instance.petId());
        assertEquals(2, server.store.first("desktopPets", row -> true).get("soulId").getAsInt());
    }

}
