/*
 * Checks that VoiceLoadingActivity, given an agent and a default target, finishes itself and
 * starts MakeProgressActivity. It passes both extras through unchanged and adds an opening scene.
 */
package com.ellelin.accompany.agent.ui.clock;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renmetor.apis.data.entity.response.SoulInfo;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import agent.OpeningScene;

public class VoiceLoadingActivityTest extends FocusTestBase {

    @Test
    public void openingSceneOpensTheTimerWithIt() throws Exception {
        SoulInfo agent = new SoulInfo();
        agent.setId(7);
        TomatoTarget target = new TomatoTarget();
        target.setTarget("阅读");
        VoiceLoadingActivity activity = Robolectric.buildActivity(VoiceLoadingActivity.class, new Intent(app, VoiceLoadingActivity.class)
                .putExtra("agent_info", agent).putExtra("default_target", target)).setup().get();

        // The activity finishes only after its asynchronous work, so the test polls for that.
        waitFor(activity::isFinishing);
        // The started activity is recorded on the application's shadow.
        Intent timer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MakeProgressActivity.class.getName(), timer.getComponent().getClassName());
        // With no server-provided scene set up, the scene carries this fixed text.
        assertEquals("我在这里陪你，准备好就开始吧。", ((OpeningScene) timer.getSerializableExtra("opening_scene_voice")).getText());
        assertEquals("阅读", ((TomatoTarget) timer.getSerializableExtra("default_target")).getTarget());
        // The agent id 7 survives being passed through to the timer.
        assertEquals(7, (int) ((SoulInfo) timer.getSerializableExtra("agent_info")).getId());
    }
}
