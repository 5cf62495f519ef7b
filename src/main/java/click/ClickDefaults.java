/*
 * Holds a main-looper Handler that any class can post to, and a helper that wraps a listener in
 * ClickListenerAdapter so that quick repeat taps are dropped.
 */
package click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shared click and main-thread helpers.
 */
public final class ClickDefaults {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ClickDefaults() {
    }

    /**
     * Sets a single-click listener on the view; a null view is ignored.
     */
    public static void bindClick(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(new ClickListenerAdapter(listener));
    }
}
