/*
 * Decides what a poke on the agent does and sends it through the activity's PokeScheduler. The
 * result tells the caller what happened: NONE when there is no scheduler or no login, BLOCKED
 * while the scheduler still awaits an answer, and MAIN once a poke scene is sent.
 */
package tomato;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.apis.data.entity.response.AIScene;

import agent.PokeScheduler;
import agent.ServiceSender;
import kotlin.jvm.functions.Function1;
import poke.PokeType;
import poke.PokeTypeDecider;
import progress.RunState;
import user.UserService;

/**
 * Pokes on the agent in MakeProgressActivity: each sends the poke scene (before or after the start)
 * and its answer goes to onPoke (or onPokeFailed); while an answer is still awaited the agent asks for
 * some time. Logged out, a poke does nothing.
 */
public final class PokeDecider implements PokeTypeDecider {
    private final UserService userService;
    private final MakeProgressActivity activity;
    private final int agentId;
    private final Function1<Object, ?> onPoke;
    private final Function1<Object, ?> onPokeFailed;
    private final Integer userId;

    public PokeDecider(UserService userService, MakeProgressActivity activity, int agentId,
                       Function1<Object, ?> onPoke, Function1<Object, ?> onPokeFailed, Integer userId) {
        this.userService = userService;
        this.activity = activity;
        this.agentId = agentId;
        this.onPoke = onPoke;
        this.onPokeFailed = onPokeFailed;
        this.userId = userId;
    }

    @Override
    public PokeType run() {
        PokeScheduler scheduler = activity.getPokeScheduler();
        if (scheduler == null || !userService.isLoggedIn()) return PokeType.NONE;
        if (scheduler.getPending()) return PokeType.BLOCKED;
        // The callbacks are set anew on every poke and replace whatever the scheduler held, so
        // answers reach this decider's onPoke or onPokeFailed.
        scheduler.setOnSuccess(scene -> {
            onPoke.invoke(scene);
            return kotlin.Unit.INSTANCE;
        });
        scheduler.setOnFailure(message -> {
            onPokeFailed.invoke(message);
            return kotlin.Unit.INSTANCE;
        });
        // Only a RUNNING timer counts as after the start; PENDING, PREPARING and FINISHED all send
        // the before-start scene.
        AIScene scene = activity.getTimerState().isState(RunState.RUNNING)
                ? AIScene.TOMATO_POKE_AFTER_START : AIScene.TOMATO_POKE_BEFORE_START;
        // userId is passed on as given, even when null.
        ServiceSender.send(userId, agentId, scene, true, true, scheduler, activity.getVoiceHistory());
        return PokeType.MAIN;
    }
}
