/*
 * Replaces a missing service answer with the screen's own message. The message is appended to the
 * activity's messages and opens the dialog that the answer would have opened, with FinishCallback
 * 0 or 3 on confirm, as ActivityCallback 8 and 10 use.
 */
package tomato;

import com.ellelin.accompany.agent.ui.clock.MakeProgressActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * When the voice/AI service gives no answer, the screen's own message stands in for it: 0 in the
 * finish dialog, 1 in the abort dialog.
 */
public final class ErrorSink implements Function1<Object, Unit> {
    private final MakeProgressActivity activity;
    private final String message;
    private final int type;

    public ErrorSink(MakeProgressActivity activity, String message, int type) {
        this.activity = activity;
        this.message = message;
        this.type = type;
    }

    @Override
    public Unit invoke(Object error) {
        activity.appendMessage(message);
        if (type == 0) {
            activity.showFinishDialog(message, new FinishCallback(activity, 0));
        } else {
            // Any type but 0 opens the abort dialog.
            activity.showAbortDialog(message, new FinishCallback(activity, 3));
        }
        return Unit.INSTANCE;
    }
}
