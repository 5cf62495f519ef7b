/*
 * Covers the home screen against a StubServer: the agent list with its leading add cell, what the
 * selected agent shows, where each icon leads, the error and retry path, login, paging, the
 * notification prompt and the poke decider. Each test starts logged out because the shared session
 * in ViewUtils is cleared. logInWithAgents seeds a user, a token and agents on the server, then
 * places a matching session in ViewUtils. Started screens are read back as class names from the
 * application's recorded intents; they are not launched.
 */
package com.ellelin.accompany.home.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import api.ApiClient;

import backend.StubServer;

import com.ellelin.accompany.AppTestBase;
import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.ellelin.accompany.home.R;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.apis.data.entity.response.UserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import agent.OpeningScene;
import poke.PokeType;

import status.StatusLayoutManager;

import user.UserService;

import userstate.UserSession;
import userstate.ViewUtils;

/** The home screen against the stand-in server: the agent list, its error state, login, the icons and the poke. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        app = RuntimeEnvironment.getApplication();
        // The session field is static and shared, so it is reset to keep one test's login from
        // reaching the next.
        ViewUtils.session = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user with a login on the server and in the app, and [count] agents. */
    private void logInWithAgents(int count) {
        int id = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        token.addProperty("token", "home-token");
        token.addProperty("userId", id);
        server.store.insert("tokens", token);
        for (int i = 0; i < count; i++) {
            JsonObject agent = new JsonObject();
            // The first agent is 小番茄 and the rest are numbered, all with favour 7, so tests can
            // check the selected agent by name and favour.
            agent.addProperty("nickname", i == 0 ? "小番茄" : "智能体" + i);
            agent.addProperty("relation", "朋友");
            agent.addProperty("favor", 7);
            agent.addProperty("owner", id);
            server.store.insert("souls", agent);
        }
        UserInfo user = new UserInfo();
        user.setId(String.valueOf(id));
        user.setAccessToken("home-token");
        // The session is set straight on ViewUtils without UserService; the login test calls
        // UserService itself when it needs that.
        ViewUtils.session = new UserSession(user, null, null);
    }


    private String nextStarted() {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, so assertions can compare it against an expected
        // name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listsTheServersAgentsAfterTheAddCellAndEachIconOpensItsScreen() throws Exception {
        logInWithAgents(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two agents give three entries because the add cell comes first; the name check also
        // waits for the selected agent to be shown.
        waitFor(() -> activity.getAgentList().size() == 3 && activity.binding.tvAgentName.getText().length() > 0);

        assertEquals("add", activity.getAgentList().get(0).data);
        assertEquals("小番茄", ((SoulInfo) activity.getAgentList().get(1).data).getNickname());
        assertEquals(3, activity.binding.rvAgents.getAdapter().getItemCount());
        assertEquals("小番茄", activity.binding.tvAgentName.getText().toString());
        // Favour 7 from the seeded row shows as 好感度 7.
        assertEquals("好感度 7", activity.binding.tvLike.getText().toString());
        assertEquals(StatusLayoutManager.CONTENT, activity.getStatusLayout().state);

        // Position 0 is the add cell, so tapping it opens the agent editor.
        activity.binding.rvAgents.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.ellelin.accompany.agent.ui.detail.AgentDetailEditorActivity", nextStarted());
        int[] icons = {R.id.iv_main_detail, R.id.btn_step_forward, R.id.iv_me, R.id.iv_vip, R.id.iv_widget, R.id.iv_plan};
        String[] screens = {"agent.ui.detail.AgentDetailActivity", "agent.ui.clock.VoiceLoadingActivity",
                "user.ui.mine.AccountSecurityActivity", "user.ui.vip.MemberCenterActivity",
                "user.ui.mine.DesktopPetActivity", "agent.ui.plan.PlanCalendarActivity"};
        // Icons and screens pair by index; only the first two, the detail and step-forward icons,
        // carry the current agent as agent_info.
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("com.ellelin.accompany." + screens[i], intent.getComponent().getClassName());
            if (i < 2) assertEquals("小番茄", ((SoulInfo) intent.getSerializableExtra("agent_info")).getNickname());
        }
    }

    @Test
    public void aFinishedSessionShowsTheServersNewFavourOnReturn() throws Exception {
        logInWithAgents(1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home.get().getAgentList().size() == 2);
        SoulInfo agent = (SoulInfo) home.get().getAgentList().get(1).data;
        // Stopping home first puts it behind the session screen, so the later start and resume are
        // a real return.
        home.pause().stop(); // the session is on top
        MakeProgressActivity session = Robolectric.buildActivity(MakeProgressActivity.class,
                new Intent(app, MakeProgressActivity.class).putExtra("agent_info", agent)
                        .putExtra("opening_scene_voice", new OpeningScene("准备好了吗？", null, "r0"))).setup().get();
        session.viewModel.startTask();
        waitFor(() -> session.viewModel.getTaskId() != null);
        // Finishing with 1800 seconds takes the agent's favour on the server from 7 to 13, which
        // the session screen shows.
        session.viewModel.finishTask(true, 1800);
        waitFor(() -> session.binding.tvLikeTotal.getText().toString().equals("当前好感度 13"));

        home.start().resume();
        // On return, home loads again and shows the server's new total of 13.
        waitFor(() -> home.get().binding.tvLike.getText().toString().equals("好感度 13"));
    }

    @Test
    public void aLoadFailureShowsTheErrorStateAndRetryReloads() throws Exception {
        logInWithAgents(2);
        // An address the app cannot reach makes the first load fail, so the error state is shown.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getStatusLayout().state == StatusLayoutManager.ERROR);

        ApiClient.setBaseUrl(server.url());
        // Once the address is restored, a tap on the error view starts a new load, which must
        // reach the content state with all three entries.
        activity.getStatusLayout().errorView.getView().performClick();
        waitFor(() -> activity.getStatusLayout().state == StatusLayoutManager.CONTENT && activity.getAgentList().size() == 3);
    }

    @Test
    public void notLoggedInOpensLoginAndTheLoginReloadsTheAgents() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Idling runs the work posted during setup, after which the login screen has been started.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.ellelin.accompany.user.ui.login.QuickLoginActivity", nextStarted());
        // While logged out, the list holds only the add cell.
        assertEquals(1, activity.getAgentList().size());
        activity.binding.btnStepForward.performClick();
        assertEquals("com.ellelin.accompany.user.ui.login.QuickLoginActivity", nextStarted());

        controller.pause().stop(); // the login screen is on top
        logInWithAgents(2);
        // The user is logged into UserService as well as the session, and the main looper is idled
        // before home is resumed.
        KoinJavaComponent.<UserService>get(UserService.class).login(ViewUtils.session.user);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume();
        waitFor(() -> activity.getAgentList().size() == 3);
    }

    @Test
    public void furtherPagesComeThroughTheLoadMoreFooter() throws Exception {
        // With the add cell, 21 agents would make 22 entries, but the first load yields 21 (the
        // add cell and 20 agents), leaving one agent for the next page.
        logInWithAgents(21);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getAgentList().size() == 21);

        // Calling the footer's listener directly does the work a scroll to the end would.
        activity.getLoadMoreDecoration().loadMoreListener.onLoadMore();
        waitFor(() -> activity.getAgentList().size() == 22);
        assertEquals(4, activity.getLoadMoreDecoration().loadMoreView.getState());
    }

    @Test
    public void pushOnAndNotificationsOffAsksForTheNotificationPermission() {
        // Notifications are off before the screen is built, so the explanation dialog appears
        // during setup.
        Shadows.shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        logInWithAgents(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("通知权限说明", Shadows.shadowOf(tip).getTitle().toString());
        // Confirming the dialog, followed by an idle, leads to the runtime permission request.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.permission.POST_NOTIFICATIONS",
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aPokeBurstsAndAsksForTimeWhileTheAgentsAnswerIsPending() throws Exception {
        logInWithAgents(2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getAgentList().size() == 3);

        // The first poke is the main one; a second poke while the agent's answer is pending is
        // blocked.
        assertEquals(PokeType.MAIN, activity.binding.pokeView.getPokeTypeDecider().run());
        assertEquals(PokeType.BLOCKED, activity.binding.pokeView.getPokeTypeDecider().run());
        // Once the audio player exists, the decider returns main again.
        waitFor(() -> activity.getAudioPlayer() != null);
        assertEquals(PokeType.MAIN, activity.binding.pokeView.getPokeTypeDecider().run());
    }
}
