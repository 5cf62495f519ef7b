/*
 * Measures gaps between clicks by the elapsed-since-boot clock, which does not jump when the wall
 * clock is changed.
 */
package click;

import android.os.SystemClock;
import android.view.View;

/**
 * Single-click wrapper: a click that comes within INTERVAL ms of the last one this wrapper passed
 * on is dropped, so a double tap opens a screen or sends a request only once.
 */
public class ClickListenerAdapter implements View.OnClickListener {
    public static final long INTERVAL = 500L;

    public final View.OnClickListener listener;
    /**
     * Starting at -500 lets the first click through even at boot time 0, since 0 - (-500) = 500 is
     * not below INTERVAL.
     */
    public long lastClickTime = -INTERVAL;

    public ClickListenerAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) return;
        lastClickTime = now;
        listener.onClick(v);
    }
}
