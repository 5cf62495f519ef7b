/*
 * One class stands in for every kind of callback MakeProgressActivity hands to the voice/AI
 * service and the view model, and type picks which behaviour runs. Each entry point serves some of
 * the types: invoke() handles request starts, invoke(Object) answers, onSuccess the saved record
 * and the agent's answer to it, onError the fallback text, and onComplete the last UI steps. A
 * type an entry point does not handle does nothing there. The activity's binding and viewModel are
 * read at call time and may be null, in which case the UI steps are skipped.
 */
package tomato;

import android.view.View;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;
import com.renmetor.apis.data.entity.response.TaskInfo;
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer;

import agent.OpeningScene;
import bus.AppEvents;
import databinding.MakeProgressBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import progress.MakeProgressViewModel;
import results.CompleteCallback;
import results.ErrorCallback;
import results.SuccessCallback;
import toast.ToastUtils;

/**
 * MakeProgressActivity's callbacks. Answers of the voice/AI service: 0 an answer is played and shown,
 * 1 no answer (its message is shown), 7 and 9 a request starts (the agent stops talking), 8 the answer
 * to finishing leads to the finish dialog, 10 the answer to giving up to the abort dialog, 13 a poke's
 * answer, 14 a poke without one. The session's record (resultData): 2 the favour it earned, then the
 * agent's answer to the result is asked for; 3 the result's buttons. The agent's answer to the result
 * (eventData): 4 shown and played, 5 the plain result text, 6 the text appears.
 */
public final class ActivityCallback implements Function0<Unit>, Function1<Object, Unit>, SuccessCallback<Object>,
        ErrorCallback<Object>, CompleteCallback {
    private final MakeProgressActivity activity;
    private final int type;

    public ActivityCallback(MakeProgressActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke() {
        ExoAudioPlayer player = activity.getAudioPlayer();
        // Only 7 and 9 act, and only while the activity has a player.
        if ((type == 7 || type == 9) && player != null) {
            player.pauseIfPlaying();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke(Object value) {
        switch (type) {
            case 0:
            case 13:
                activity.playOpeningScene((OpeningScene) value);
                break;
            case 1:
            case 14:
                // A null message shows nothing, and ToastUtils also drops an empty one.
                if (value != null) ToastUtils.showText(value.toString());
                break;
            case 8:
                activity.playOpeningScene((OpeningScene) value);
                // The scene plays, and its text becomes the finish dialog's message. Confirming
                // the dialog ends the session as done through FinishCallback 0.
                activity.showFinishDialog(((OpeningScene) value).getText(), new FinishCallback(activity, 0));
                break;
            case 10:
                activity.playOpeningScene((OpeningScene) value);
                activity.showAbortDialog(((OpeningScene) value).getText(), new FinishCallback(activity, 3));
                break;
            // Any other type is treated as a success value, so 2 and 4 also work when this object
            // is passed as a Function1.
            default:
                onSuccess(value);
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onSuccess(Object data) {
        MakeProgressBinding binding = activity.binding;
        MakeProgressViewModel vm = activity.viewModel;
        if (binding == null || vm == null) return;
        if (type == 2) {
            TaskInfo task = (TaskInfo) data;
            AppEvents.mainEvent().setValue(task); // home reloads its agents' favour on its next resume
            // A bad or missing favour change counts as 0: " 5 " gives 5, while "abc" or null gives
            // 0. With a current favour of 40 and a change of 5, the total shown is 45; missing
            // agent info counts as a favour of 0.
            int delta = parse(task.getFavorChange());
            Integer favour = vm.getAgentInfo() != null ? vm.getAgentInfo().getFavor() : null;
            binding.tvLikeDelta.setText(activity.getString(com.ellelin.accompany.agent.R.string.agent_like_delta, delta));
            binding.tvLikeTotal.setText(activity.getString(com.ellelin.accompany.agent.R.string.agent_like_total,
                    (favour != null ? favour : 0) + delta));
            // Only a result of exactly 1 counts as success; null or any other value asks for the
            // failure answer.
            vm.sendResultScene(activity.getUserId(), task.getResult() != null && task.getResult() == 1,
                    activity.getVoiceHistory());
        } else if (type == 4) {
            OpeningScene answer = (OpeningScene) data;
            binding.tvEncourage.setText(answer.getText());
            activity.playOpeningScene(answer);
        }
    }

    @Override
    public void onError(Object error) {
        MakeProgressBinding binding = activity.binding;
        if (type == 5 && binding != null) {
            binding.tvEncourage.setText(com.ellelin.accompany.agent.R.string.agent_result_encourage);
        }
    }

    @Override
    public void onComplete() {
        MakeProgressBinding binding = activity.binding;
        if (binding == null) return;
        if (type == 3) {
            // Both result buttons get ClickStub 6, which closes the screen through its default
            // branch.
            binding.btnDone.setOnClickListener(new ClickStub(activity, 6));
            binding.btnNextTime.setOnClickListener(new ClickStub(activity, 6));
        } else if (type == 6) {
            binding.tvEncourage.setVisibility(View.VISIBLE);
        }
    }

    private static int parse(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
