/*
 * Checks that the favour-record screen shows the total passed in its intent at once. It then
 * checks that the screen lists the task rows the server holds for the user and soul 1, newest
 * first, each with its target and signed favour change.
 */
package com.ellelin.accompany.agent.ui.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ellelin.accompany.agent.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import androidx.recyclerview.widget.RecyclerView;

public class FavorChangeListActivityTest extends DetailTestBase {

    @Test
    public void listsTheServersFavourRecords() throws Exception {
        for (String target : new String[]{"背单词", "写作业"}) {
            JsonObject task = new JsonObject();
            task.addProperty("userId", userId);
            task.addProperty("soulId", 1);
            task.addProperty("target", target);
            // The later row gets 5 and the earlier one 2, so a +5 in the top row shows that the
            // newer record comes first.
            task.addProperty("favorChange", target.equals("写作业") ? "5" : "2");
            server.store.insert("tasks", task);
        }
        Intent intent = new Intent().putExtra("soul_id", 1L).putExtra("total_favor", 7);
        FavorChangeListActivity activity = Robolectric.buildActivity(FavorChangeListActivity.class, intent).setup().get();
        // The total comes from the intent extra, so it is present before any server reply.
        assertEquals("7", activity.binding.tvTotalFavor.getText().toString());
        waitFor(() -> activity.getFavorAdapter().getRecords().size() == 2);

        RecyclerView list = activity.binding.rv.getDataView();
        // A RecyclerView makes no view holders until it is measured and laid out, so this manual
        // pass is needed before looking up position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        android.view.View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("专注：写作业", ((TextView) newest.findViewById(R.id.tv_target)).getText().toString());
        assertEquals("+5", ((TextView) newest.findViewById(R.id.tv_favor)).getText().toString());
    }
}
