/*
 * Lets a decoration treat its load-more indicator like a small view that it lays out and paints
 * itself, hit-tests taps against, switches between states and pauses along with the screen.
 */
package decoration;

import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * What a LoadMoreDecoration draws in the gap after the last items. States: 1 loading, 2 loaded
 * (more to come), 3 failed, 4 no more data.
 */
public interface LoadMoreView {
    /**
     * Returns the gap size in pixels; parent is the list it is drawn over.
     */
    int measure(ViewGroup parent);

    void draw(Canvas canvas);

    void setBounds(int left, int top, int right, int bottom);

    boolean contains(int x, int y);

    void setState(int state);

    int getState();

    void onResume();

    void onPause();

    void requestLayout();
}
