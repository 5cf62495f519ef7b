/*
 * Pairs with LongPressTouchListener through the shared isPressed flag. This listener sets the flag
 * when a long press begins, and the touch listener clears it and empties the progress on release.
 * The callback may be null.
 */
package roundprogress;

import android.view.View;

import com.renmetor.widgets.progress.RoundProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A long press starts filling the RoundProgressView towards its maximum and tells the callback.
 */
public final class LongPressClickListener implements View.OnLongClickListener {
    public final AtomicBoolean isPressed;
    public final Function0<Unit> callback;
    public final RoundProgressView view;

    public LongPressClickListener(AtomicBoolean isPressed, Function0<Unit> callback, RoundProgressView view) {
        this.isPressed = isPressed;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        isPressed.set(true);
        if (callback != null) callback.invoke();
        view.setProgress(true, view.getMaxProgress());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
