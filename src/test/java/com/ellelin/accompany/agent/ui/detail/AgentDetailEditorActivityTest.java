/*
 * Runs the agent editor in create mode, with no extras. The flow crops and uploads an avatar
 * through CropAvatarActivity, fills in the text fields, and picks a language and a voice in
 * SingleChoiceActivity. It then creates the agent and finds it in the home list that MainViewModel
 * loads. The second test edits an existing agent, where an empty name is refused and a new one is
 * saved on the server. waitFor and next come from DetailTestBase.
 */
package com.ellelin.accompany.agent.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ellelin.accompany.agent.R;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.apis.data.entity.response.SoulPageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import config.AppConfig;
import livedata.ObservableData;
import viewmodel.MainViewModel;

/**
 * NATIVE graphics mode lets the avatar crop work on real bitmap pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentDetailEditorActivityTest extends DetailTestBase {

    @Test
    public void createdAgentWithCroppedAvatarIsInTheAgentList() throws Exception {
        // App configuration is loaded and awaited before the editor opens.
        AppConfig.configData.load();
        waitFor(() -> AppConfig.configData.current() != null);

        AgentDetailEditorActivity editor = Robolectric.buildActivity(AgentDetailEditorActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(editor);
        // The quota loads asynchronously, and the editor stays open once it arrives.
        waitFor(() -> editor.viewModel.getQuotaData().getValue() != null);
        assertFalse(editor.isFinishing());

        // The avatar: a new agent's default avatar, cropped and uploaded.
        editor.binding.ivEditAvatar.performClick();
        // peek leaves the request in the queue, so next can still take it.
        ShadowActivity.IntentForResult crop = shadow.peekNextStartedActivityForResult();
        // The editor starts the crop screen for a result with request code 12365.
        assertEquals(12365, crop.requestCode);
        CropAvatarActivity cropper = next(editor, CropAvatarActivity.class);
        cropper.binding.getRoot().findViewById(R.id.tv_confirm).performClick();
        waitFor(cropper::isFinishing);
        ShadowActivity cropShadow = Shadows.shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
        // The cropper's result is handed back to the editor, as happens when the crop screen
        // returns.
        shadow.receiveResult(crop.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());
        // The avatar counts as uploaded only when its data reaches FINISH status.
        waitFor(() -> editor.viewModel.getAvatarData().getValue() != null
                && editor.viewModel.getAvatarData().getValue().status == ObservableData.FINISH);

        editor.binding.etName.setText("小西瓜");
        editor.binding.etSex.setText("女");
        editor.binding.etDesc.setText("爱笑的学习搭子");
        editor.binding.llLanguage.performClick();
        SingleChoiceActivity languages = next(editor, SingleChoiceActivity.class);
        // Measure and layout create the list's view holders, so position 0 can be clicked.
        languages.binding.rv.measure(0, 0);
        languages.binding.rv.layout(0, 0, 1000, 1000);
        languages.binding.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first language entry shows as the label checked here, and is saved as zh.
        waitFor(() -> "中文".contentEquals(editor.binding.tvLanguage.getText()));
        editor.binding.llVoice.performClick();
        SingleChoiceActivity voices = next(editor, SingleChoiceActivity.class);
        // The voice options load asynchronously; once both are there, the first is picked.
        waitFor(() -> voices.getChoices().size() == 2);
        voices.binding.rv.measure(0, 0);
        voices.binding.rv.layout(0, 0, 1000, 1000);
        voices.binding.rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> "温柔女声".contentEquals(editor.binding.tvVoice.getText()));

        // Creating the agent closes the editor once the server has stored it.
        editor.binding.btnEstablishConnection.performClick();
        waitFor(editor::isFinishing);

        // A one-element array lets the lambda store the list it receives.
        SoulPageInfo[] list = new SoulPageInfo[1];
        MainViewModel home = new MainViewModel();
        home.setUserService(editor.viewModel.getUserService());
        // Only non-null data is kept, so loading states with no data do not wipe out a list
        // already received.
        home.getAgentData().observeForever(state -> list[0] = state.data != null ? state.data : list[0]);
        home.loadData();
        waitFor(() -> list[0] != null);
        // Position 1 is the created agent, after the one DetailTestBase already has at position 0.
        SoulInfo created = list[0].getData().get(1);
        assertEquals("小西瓜", created.getNickname());
        assertEquals("spk-1", created.getSound());
        assertEquals("zh", created.getLanguage());
        // Removing the server URL and files/ leaves the stored file key, and a non-empty file
        // shows the cropped avatar was uploaded.
        String file = created.getAvatar().substring((server.url() + "files/").length());
        assertTrue(server.store.file(file).length > 0);
    }
    @Test
    public void editedNameIsSavedAndAnEmptyOneRefused() throws Exception {
        Intent intent = new Intent().putExtra("agent_info", agentInfo());
        AgentDetailEditorActivity editor = Robolectric.buildActivity(AgentDetailEditorActivity.class, intent).setup().get();
        // The voice label for the existing agent is filled in from its saved voice.
        assertEquals("温柔女声", editor.binding.tvVoice.getText().toString());

        editor.binding.etName.setText("");
        editor.binding.btnConfirm.performClick();
        // An empty name shows a toast, and the editor stays open without saving.
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // The fake clock moves one second forward, so this click does not happen at the same
        // instant as the refused one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        editor.binding.etName.setText("番茄君");
        editor.binding.btnConfirm.performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(editor).getResultCode());
        // The saved name is now in the server row for agent 1.
        assertEquals("番茄君", server.store.byId("souls", 1).get("nickname").getAsString());
    }
}
