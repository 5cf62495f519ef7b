/*
 * Tests the scene sound screen from choosing an audio file to returning the chosen sound. pick
 * writes a cache file of a given size, taps the add cell, and answers the picker request with that
 * file's Uri. The test checks the minimum-size toast, the naming dialog, the upload stored on the
 * server, and the result extras. A new upload is placed first in the list.
 */
package com.ellelin.accompany.agent.ui.clock;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ellelin.accompany.agent.R;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import model.SoundItem;

public class SoundSettingActivityTest extends FocusTestBase {

    /**
     * The add cell is found by the position of the ADD marker, so pick works wherever the list
     * places it. The 2000-pixel layout height gives every cell a view holder.
     */
    private Intent pick(SoundSettingActivity activity, int bytes) throws Exception {
        File file = new File(app.getCacheDir(), "雨夜.mp3");
        // The file holds only zero bytes, since only its length matters to the size check.
        Files.write(file.toPath(), new byte[bytes]);
        int add = activity.getSounds().indexOf(alarm.ViewHolderFactory.ADD);
        activity.binding.rvSceneSounds.measure(1000, 2000);
        activity.binding.rvSceneSounds.layout(0, 0, 1000, 2000);
        activity.binding.rvSceneSounds.findViewHolderForAdapterPosition(add).itemView.performClick();
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's result carries the file Uri as its data, as a content picker would return
        // it.
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return request;
    }

    @Test
    public void uploadedSoundIsListedAndChosen() throws Exception {
        SoundSettingActivity activity = Robolectric.buildActivity(SoundSettingActivity.class,
                new Intent(app, SoundSettingActivity.class).putExtra("use_agent_voice", true)).setup().get();
        // Four entries must load first, with the UID_NONE sound in position 0.
        waitFor(() -> activity.getSounds().size() == 4);
        assertEquals(SceneSoundInfo.UID_NONE, ((SoundItem) activity.getSounds().get(0)).getSceneSoundInfo().getUid());

        // 1024 bytes is under the 5KB minimum, so only a toast appears. The second pick of 6144
        // bytes passes and opens the naming dialog.
        pick(activity, 1024);
        assertEquals("音频文件不能小于5KB", ShadowToast.getTextOfLatestToast());
        pick(activity, 6 * 1024);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et)).setText("雨夜");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Five entries means the upload succeeded, and the new sound is put at position 0.
        waitFor(() -> activity.getSounds().size() == 5);

        SceneSoundInfo.RemoteSound uploaded = (SceneSoundInfo.RemoteSound) ((SoundItem) activity.getSounds().get(0)).getSceneSoundInfo();
        assertEquals("雨夜", uploaded.getName());
        assertTrue(uploaded.getEditable());
        // The part of the audio URL after /files/ is the server's file key, and the stored file
        // holds exactly the 6144 bytes that were picked.
        assertEquals(6 * 1024, server.store.file(uploaded.getAudioUrl().replaceAll(".*/files/", "")).length);
        activity.binding.btnConfirm.performClick();
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(uploaded.getUid(), ((SceneSoundInfo) result.getSerializableExtra("scene_sound_info")).getUid());
        // The default here is false, so true shows the use_agent_voice value from the launch
        // intent came back in the result.
        assertTrue(result.getBooleanExtra("use_agent_voice", false));
    }
}
