/*
 * Opens AgentDetailActivity with the agent from DetailTestBase.agentInfo(), which has id 1, favor
 * 7 and the name checked below. Each button must open its screen with the right extras.
 */
package com.ellelin.accompany.agent.ui.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class AgentDetailActivityTest extends DetailTestBase {

    @Test
    public void buttonsOpenTheAgentsScreensWithItsExtras() {
        Intent intent = new Intent().putExtra("agent_info", agentInfo());
        AgentDetailActivity detail = Robolectric.buildActivity(AgentDetailActivity.class, intent).setup().get();
        // The favor label and the visible edit icon both come from that agent.
        assertEquals("好感度 7", detail.binding.tvLike.getText().toString());
        assertEquals(View.VISIBLE, detail.binding.ivEdit.getVisibility());

        detail.binding.btnDiary.performClick();
        Intent diary = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(DiaryListActivity.class.getName(), diary.getComponent().getClassName());
        // The agent's id is passed as a long extra named soul_id.
        assertEquals(1L, diary.getLongExtra("soul_id", -1));
        assertEquals("小番茄", diary.getStringExtra("soul_name"));

        // The fake clock moves one second forward, so this click does not happen at the same
        // instant as the previous one.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        detail.binding.tvLike.performClick();
        Intent favour = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(FavorChangeListActivity.class.getName(), favour.getComponent().getClassName());
        // The favor list receives the same total of 7 that the label shows.
        assertEquals(7, favour.getIntExtra("total_favor", 0));

        detail.binding.ivEdit.performClick();
        Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AgentDetailEditorActivity.class.getName(), edit.getComponent().getClassName());
    }
}
