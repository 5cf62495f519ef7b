/*
 * The listener registers itself in its constructor, so watching starts as soon as it is created.
 * keyboardHeight holds the last reported value and starts at 0.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Watches the activity's content for the soft keyboard: after each layout pass the part of the
 * window hidden below the visible frame is taken as the keyboard height (0 when closed), and
 * onKeyboardHeightChanged receives it whenever it changes. The owner removes this listener from
 * contentView's ViewTreeObserver when done.
 */
public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View contentView;
    public Function1<? super Integer, Unit> onKeyboardHeightChanged;
    public int keyboardHeight;
    private final Rect visibleFrame = new Rect();

    public KeyboardHeightListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        View root = contentView.getRootView();
        // The gap is the root's height below the visible frame, with a floor of 0. For example, a
        // root of 2400 and a frame bottom of 1500 give 900.
        int height = Math.max(root.getHeight() - visibleFrame.bottom, 0);
        // A gap under a quarter of the window is a navigation bar, not a keyboard.
        if (height < root.getHeight() / 4) height = 0;
        // Only changes are reported. With a root of 2400, a gap of 130 is below 600 and counts as
        // 0, so a keyboard that stays closed triggers no call.
        if (height == keyboardHeight) return;
        keyboardHeight = height;
        if (onKeyboardHeightChanged != null) onKeyboardHeightChanged.invoke(height);
    }
}
