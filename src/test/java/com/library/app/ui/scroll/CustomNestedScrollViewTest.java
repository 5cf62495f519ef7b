/*
 * CustomNestedScrollView must offer a vertical drag that passes the touch slop to its
 * NestedScrollingParent before it scrolls. Parent accepts every nested scroll and logs the start,
 * each pre-scroll dy and the stop. The test compares that log with the order the view must follow:
 * start, then pre-scroll, then stop on UP.
 */
package com.library.app.ui.scroll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomNestedScrollViewTest {
    static class Parent extends FrameLayout implements NestedScrollingParent {
        final List<String> log = new ArrayList<>();

        Parent() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // axes 2 is SCROLL_AXIS_VERTICAL. Returning true accepts the scroll, so the pre-scroll
            // and stop calls that follow also reach the log.
            log.add("start " + axes);
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // consumed is left at zero, so the parent takes none of the distance.
            log.add("pre " + dy);
        }

        @Override
        public void onStopNestedScroll(View target) {
            log.add("stop");
        }
    }

    @Test
    public void aDragPastTheSlopIsOfferedToTheNestedParentFirst() {
        Parent parent = new Parent();
        CustomNestedScrollView view = new CustomNestedScrollView(parent.getContext());
        parent.addView(view);
        // The slop is read from ViewConfiguration so the expected values follow the test device's
        // density.
        int slop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // Half a slop from the down point is not yet a drag, so nothing is logged.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - slop / 2, 0));
        // 100 px from the down point passes the slop, so the drag starts. The pre-scroll carries
        // the step from the last point: (500 - slop/2) - 400 = 100 - slop/2, for example 92 with a
        // slop of 16.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 400, 0));
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(List.of("start 2", "pre " + (100 - slop / 2), "stop"), parent.log);
    }
}
