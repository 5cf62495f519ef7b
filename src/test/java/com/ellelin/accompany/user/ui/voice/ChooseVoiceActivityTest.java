/*
 * Exercises ChooseVoiceActivity against the user's voices rows on the StubServer. In the first
 * test, picking a listed voice finishes the screen with RESULT_OK and the voice as the
 * serializable "voice" extra. In the second, the upload button of the empty state opens an
 * ACTION_GET_CONTENT picker, and its result starts a clone. While cloneState is CLONING, back only
 * shows a toast. Once it is CLONED, the user has a voices row, the empty state is gone and back
 * finishes.
 */
package com.ellelin.accompany.user.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.vip.VipTestBase;
import com.renmetor.apis.data.entity.response.VoiceResourceInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import databinding.ChooseVoiceBinding;

import state.VoiceCloneState;
import util.DimensionUtils;

@RunWith(RobolectricTestRunner.class)
public class ChooseVoiceActivityTest extends VipTestBase {
    @Test
    public void listsTheUsersVoicesAndChoosingOneReturnsIt() throws Exception {
        // One row owned by the test user, so the list must hold exactly this voice.
        row("voices", "userId", userId, "name", "温柔女声");
        ChooseVoiceActivity activity = Robolectric.buildActivity(ChooseVoiceActivity.class).setup().get();
        // The root must be 560dp tall, converted with DimensionUtils so the check holds at the
        // test density.
        assertEquals(DimensionUtils.dpToPx(activity, 560f), ((FrameLayout.LayoutParams) ((ChooseVoiceBinding) activity.binding).clRoot.getLayoutParams()).height);
        RecyclerView list = activity.findViewById(R.id.rv_voices);
        // The list loads asynchronously. It is laid out afterwards so that the holder at position
        // 0 exists to click.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1680);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("温柔女声", ((VoiceResourceInfo) shadow.getResultIntent().getSerializableExtra("voice")).getName());
    }

    @Test
    public void uploadFromTheEmptyStateClonesAVoiceAndBackIsBlockedMeanwhile() throws Exception {
        // No voices rows are seeded, so once loading ends the empty state shows tv_upload0.
        ChooseVoiceActivity activity = Robolectric.buildActivity(ChooseVoiceActivity.class).setup().get();
        View upload = activity.findViewById(R.id.tv_upload0);
        waitFor(() -> upload.isShown());
        upload.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Three bytes are enough content to upload. The file's URI becomes the picker result.
        File sample = File.createTempFile("我的声音", ".mp3");
        Files.write(sample.toPath(), new byte[]{1, 2, 3});

        // receiveResult feeds the result to the activity as if the picker had returned, which
        // starts the clone.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sample)));
        assertEquals(VoiceCloneState.CLONING, activity.cloneState.status);
        // Back during cloning must keep the activity open and explain why with the cloning toast.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.user_cloning_voice), ShadowToast.getTextOfLatestToast());

        waitFor(() -> activity.cloneState.status == VoiceCloneState.CLONED);
        // The finished clone leaves exactly one voices row for this user, and the empty state
        // hides because the list is no longer empty.
        assertEquals(1, server.store.find("voices", v -> v.get("userId").getAsInt() == userId).size());
        assertFalse(upload.isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
