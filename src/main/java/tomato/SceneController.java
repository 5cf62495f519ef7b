/*
 * Schedules the scenes a running session sends on its own and routes their answers. start arms a
 * timed task on the main-thread handler and records it in pendingTasks. stop removes every
 * recorded task and cancels the shared scheduler, so the two must be paired around a session.
 */
package tomato;

import android.os.Handler;
import android.os.Looper;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.apis.data.entity.response.AIScene;

import java.util.ArrayList;
import java.util.List;

import agent.OpeningScene;
import agent.PokeScheduler;
import agent.ServiceSender;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import progress.MakeProgressViewModel;

/**
 * The scenes a running session sends by itself: fifteen minutes after the start the agent speaks
 * up. The answers go to [callback] (played and shown); [stop] drops what is still to come.
 */
public final class SceneController {
    public static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    private final MakeProgressActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public Function1<OpeningScene, Unit> callback;
    public final PokeScheduler scheduler;

    public SceneController(MakeProgressActivity activity) {
        this.activity = activity;
        callback = scene -> {
            activity.playOpeningScene(scene);
            return Unit.INSTANCE;
        };
        // The scheduler reads callback when an answer arrives, not when it is built. Replacing
        // callback later therefore redirects answers already requested, and a null callback drops
        // them; failures have no handler.
        scheduler = new PokeScheduler(15000L, null, scene -> {
            if (callback != null) callback.invoke(scene);
            return Unit.INSTANCE;
        }, null);
    }

    public void start() {
        // Calling stop first keeps a repeated start from posting a second task, and the fifteen
        // minutes count from the latest start.
        stop();
        Runnable fifteenMinutes = () -> send(AIScene.TOMATO_15_MINUTES_AFTER_START);
        pendingTasks.add(fifteenMinutes);
        handler.postDelayed(fifteenMinutes, FIFTEEN_MINUTES);
    }

    public void stop() {
        for (Runnable task : pendingTasks) handler.removeCallbacks(task);
        pendingTasks.clear();
        scheduler.cancel();
    }

    private void send(AIScene scene) {
        MakeProgressViewModel vm = activity.viewModel;
        Integer agentId = vm != null && vm.getAgentInfo() != null ? vm.getAgentInfo().getId() : null;
        if (agentId != null) {
            ServiceSender.send(activity.getUserId(), agentId, scene, true, true, scheduler, activity.getVoiceHistory());
        }
    }
}
