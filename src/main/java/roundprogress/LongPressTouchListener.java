/*
 * Watches every touch on the view but acts only on the release of a press that
 * LongPressClickListener marked in isPressed, and clears that mark.
 */
package roundprogress;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.renmetor.widgets.progress.RoundProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Letting go of a long press empties the RoundProgressView at once; the touch is still handed on.
 */
public final class LongPressTouchListener implements View.OnTouchListener {
    public final AtomicBoolean isPressed;
    public final RoundProgressView view;

    public LongPressTouchListener(AtomicBoolean isPressed, RoundProgressView view) {
        this.isPressed = isPressed;
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // getAndSet makes the reset happen once per long press. A plain tap never set the flag, so
        // its release leaves the progress alone.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isPressed.getAndSet(false)) {
            view.setProgress(false, view.getMinProgress());
        }
        // Returning false leaves the event to the view, so long-press detection and clicks keep
        // working.
        return false;
    }
}
