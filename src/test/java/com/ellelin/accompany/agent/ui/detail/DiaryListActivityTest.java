/*
 * Drives the diary flow from start to finish: an empty diary list, the write screen's empty-text
 * check and character counter, a submitted entry, and then the list showing that entry and the
 * current month once it is back in the foreground.
 */
package com.ellelin.accompany.agent.ui.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renmetor.apis.data.entity.response.DiaryInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DiaryListActivityTest extends DetailTestBase {

    @Test
    public void writtenDiaryIsInTheMonthsList() throws Exception {
        Intent intent = new Intent().putExtra("soul_id", 1L).putExtra("soul_name", "小番茄");
        ActivityController<DiaryListActivity> controller = Robolectric.buildActivity(DiaryListActivity.class, intent).setup();
        DiaryListActivity list = controller.get();
        // The first load must finish before the empty-list check, otherwise items could still be
        // filling.
        waitFor(() -> list.viewModel.getDiaryListState().getValue().status == livedata.ObservableData.FINISH);
        assertEquals(0, list.items.size());

        list.binding.ivWriteDiary.performClick();
        WriteDiaryActivity write = next(list, WriteDiaryActivity.class);
        write.binding.tvSubmit.performClick();
        assertEquals("日记内容不能为空", ShadowToast.getTextOfLatestToast());
        write.binding.et.setText("今天一起专注了两小时");
        // The ten characters typed show as a counter of 10.
        assertEquals("10", write.binding.tvCurrentCharNum.getText().toString());
        // The shadowed clock moves a second on, so the second submit does not fall in the same
        // instant as the first.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        write.binding.tvSubmit.performClick();
        waitFor(write::isFinishing);

        // Pausing and resuming the list is what prompts it to load again; the new diary is only
        // awaited after that.
        controller.pause().resume();
        waitFor(() -> list.items.size() == 1);
        assertEquals("今天一起专注了两小时", ((DiaryInfo) list.items.get(0)).getText());
        assertEquals(list.viewModel.getMonth() + "月", list.binding.tvDate.getText().toString());
    }
}
