/*
 * Drives ChooseTargetActivity under Robolectric against the StubServer and logged-in user that
 * FocusTestBase prepares. The helper open seeds one target row on the server, launches the screen
 * with a time_length extra, and waits until the list holds two entries: the seeded row plus an add
 * entry at position 0. The tests tap that add entry to get the add dialog and long-press position
 * 1 to edit the seeded row. longPressOrTap lays out the list, clicks a cell and hands back the
 * dialog it opened. Each test then checks both the activity's result and the server's targets
 * table.
 */
package com.ellelin.accompany.agent.ui.clock;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ellelin.accompany.agent.R;
import com.google.gson.JsonObject;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ChooseTargetActivityTest extends FocusTestBase {

    /**
     * The row is inserted before the activity is built, so the screen's first load already returns
     * it.
     */
    private ChooseTargetActivity open(int length) throws InterruptedException {
        JsonObject target = new JsonObject();
        target.addProperty("userId", userId);
        target.addProperty("target", "阅读");
        server.store.insert("targets", target);
        // setup() takes the activity through create, start and resume, which starts the
        // asynchronous load of targets.
        ActivityController<ChooseTargetActivity> controller = Robolectric.buildActivity(ChooseTargetActivity.class,
                new Intent(app, ChooseTargetActivity.class).putExtra("time_length", length)).setup();
        ChooseTargetActivity activity = controller.get();
        // The load is asynchronous, so the test polls for two entries: the seeded row and the add
        // entry.
        waitFor(() -> activity.getTargets().size() == 2);
        return activity;
    }

    private Dialog longPressOrTap(ChooseTargetActivity activity, int position, boolean longPress) {
        // Without measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        activity.binding.rvTargets.measure(1000, 1000);
        activity.binding.rvTargets.layout(0, 0, 1000, 1000);
        android.view.View cell = activity.binding.rvTargets.findViewHolderForAdapterPosition(position).itemView;
        if (longPress) cell.performLongClick();
        else cell.performClick();
        // The newest dialog is taken to be the one the click just opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addedTargetIsChosenAndReturned() throws Exception {
        ChooseTargetActivity activity = open(45);
        // A plain tap on position 0, the add entry, opens the dialog for a new target.
        Dialog dialog = longPressOrTap(activity, 0, false);
        ((EditText) dialog.findViewById(R.id.et)).setText("写作业");
        dialog.findViewById(R.id.btn_add).performClick();
        // Three entries means the new target now sits beside the seeded one and the add entry.
        waitFor(() -> activity.getTargets().size() == 3);

        activity.binding.btnConfirm.performClick();
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("写作业", ((TomatoTarget) result.getSerializableExtra("target_info")).getTarget());
        // The length given to open comes back unchanged in the result.
        assertEquals(45, result.getIntExtra("time_length", -1));
        // The default passed here is true, so reading false proves the activity put count_up=false
        // into the result.
        assertFalse(result.getBooleanExtra("count_up", true));
        // Two rows, the seeded one and the new one, show that the add was stored on the server and
        // not only in the list.
        assertEquals(2, server.store.find("targets", row -> true).size());
    }

    @Test
    public void emptiedTargetIsDeletedAndEmptyNewOneRefused() throws Exception {
        ChooseTargetActivity activity = open(25);
        Dialog add = longPressOrTap(activity, 0, false);
        // Saving with the text field left empty must show a toast and add nothing.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("目标不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A long press on the seeded row opens the edit dialog, filled with that row's current
        // text.
        Dialog edit = longPressOrTap(activity, 1, true);
        assertEquals("阅读", ((EditText) edit.findViewById(R.id.et)).getText().toString());
        ((EditText) edit.findViewById(R.id.et)).setText("");
        edit.findViewById(R.id.btn_add).performClick();
        // Saving an emptied target deletes it, so only the add entry remains in the list and the
        // server table becomes empty.
        waitFor(() -> activity.getTargets().size() == 1);
        assertEquals(0, server.store.find("targets", row -> true).size());
    }
}
