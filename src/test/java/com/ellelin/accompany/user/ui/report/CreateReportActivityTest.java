/*
 * Tests CreateReportActivity using the server and waitFor inherited from VipTestBase. The full
 * test picks reasons at positions 1 and 5 and taps the first image slot. It answers the
 * ACTION_GET_CONTENT request with a three-byte temp file, then fills in the description and
 * contact and submits. The stored report must carry content type 3 from the intent, both reason
 * labels, the picker's image value and the contact. It then opens ReportRecordsActivity from the
 * title bar's end text and checks that the record joins its reasons with a slash. The second test
 * covers refusals for a missing reason, a blank description and a missing content type.
 */
package com.ellelin.accompany.user.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelin.accompany.user.R;
import com.ellelin.accompany.user.ui.vip.VipTestBase;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import status.StatusLayoutManager;

@RunWith(RobolectricTestRunner.class)
public class CreateReportActivityTest extends VipTestBase {
    @Test
    public void reportWithTwoReasonsAndAPictureReachesTheServerAndShowsInTheRecords() throws Exception {
        CreateReportActivity activity = open();
        tap(activity, R.id.rv_reasons, 1);
        // Positions 1 and 5 must map to the two labels asserted at 663, kept in tap order.
        tap(activity, R.id.rv_reasons, 5);
        tap(activity, R.id.rv_images, 0);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File shot = File.createTempFile("shot", ".png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        // receiveResult hands the file URI back as the picker's result, as a real content chooser
        // would.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // Handling the picked image is asynchronous, so the test waits until the picker holds
        // exactly one image.
        waitFor(() -> activity.getImagePicker().getImages().size() == 1);
        activity.binding.etDesc.setText("辱骂用户");
        // The counter shows the description's four characters against the 200-character limit.
        assertEquals("4/200", activity.binding.tvDescCharCount.getText().toString());
        activity.binding.etContact.setText("13800000001");
        activity.binding.tvCommit.performClick();
        waitFor(activity::isFinishing);

        JsonObject report = server.store.first("reports", row -> true);
        assertEquals(3, report.get("reportContentType").getAsInt());
        assertEquals("[\"色情低俗\",\"侵权\"]", report.get("reason").toString());
        // The server must receive the same string the picker holds for the image.
        assertEquals(activity.getImagePicker().getImages().get(0), report.getAsJsonArray("images").get(0).getAsString());
        assertEquals("13800000001", report.get("contact").getAsString());

        activity.binding.stv.getEndText().view.performClick();
        Intent records = shadow.getNextStartedActivity();
        ReportRecordsActivity list = Robolectric.buildActivity(ReportRecordsActivity.class, records).setup().get();
        waitFor(() -> list.getRecordsPresenter().getRecords().size() == 1);
        assertEquals("色情低俗/侵权", list.getRecordsPresenter().getRecords().get(0).getReasonStr());
        // Once records load, the presenter's status switches to the content state.
        assertEquals(StatusLayoutManager.CONTENT, list.getRecordsPresenter().getStatus().state);
    }

    @Test
    public void submitIsRefusedWithoutAReasonOrADescriptionAndTheScreenNeedsAContentType() throws Exception {
        CreateReportActivity activity = open();
        activity.binding.etDesc.setText("辱骂用户");
        activity.binding.tvCommit.performClick();
        // With a description but no reason, submit shows the reason toast and sends nothing.
        assertTrue(ShadowToast.showedToast("请选择举报内容问题"));
        tap(activity, R.id.rv_reasons, 0);
        // A single space must be treated as no description, so the text is checked after trimming.
        activity.binding.etDesc.setText(" ");
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        activity.binding.tvCommit.performClick();
        assertTrue(ShadowToast.showedToast("请填写问题描述"));
        // The sleep gives any asynchronous submit time to run before the test checks that nothing
        // was sent.
        Thread.sleep(200);
        assertFalse(activity.isFinishing());
        assertTrue(server.store.find("reports", row -> true).isEmpty());

        // Without the reportContentType extra, the activity finishes during setup and shows the
        // empty-type toast.
        assertTrue(Robolectric.buildActivity(CreateReportActivity.class).setup().get().isFinishing());
        assertTrue(ShadowToast.showedToast("举报的内容类型为空"));
    }

    private static CreateReportActivity open() {
        // Content type 3 is the value the stored report must echo at 662.
        Intent intent = new Intent().putExtra("reportContentType", 3);
        return Robolectric.buildActivity(CreateReportActivity.class, intent.setClassName("com.ellelin.accompany",
                CreateReportActivity.class.getName())).setup().get();
    }

    private static void tap(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measure and layout are needed so the holder at the given position exists before it is
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
