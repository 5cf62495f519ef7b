/*
 * FlingAppBarBehavior tracks whether a non-touch nested scroll (a fling) is running. A DOWN that
 * arrives during one sets blockScroll. The test samples blockScroll after each step: DOWN with no
 * fling, a type 1 pre-scroll, DOWN during it, the stop, and DOWN again. The flag must be set only
 * by a DOWN during a fling and cleared by the stop.
 */
package com.library.app.utils.coordinator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlingAppBarBehaviorTest {
    @Test
    public void aTouchDuringAFlingBlocksTheBarUntilTheNestedScrollStops() {
        // AppBarLayout needs a Material Components theme on its context to be constructed.
        CoordinatorLayout parent = new CoordinatorLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        AppBarLayout bar = new AppBarLayout(parent.getContext());
        parent.addView(bar);
        FlingAppBarBehavior behavior = new FlingAppBarBehavior();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        List<Boolean> blocked = new ArrayList<>();
        behavior.onInterceptTouchEvent(parent, bar, down);
        blocked.add(behavior.blockScroll);
        // Type 1 (non-touch) with dy 40 marks a fling in progress, so the following DOWN sets
        // blockScroll.
        behavior.onNestedPreScroll(parent, bar, bar, 0, 40, new int[2], 1);
        behavior.onInterceptTouchEvent(parent, bar, down);
        blocked.add(behavior.blockScroll);
        // Stopping the type 1 scroll clears the flag. A later DOWN with no fling leaves it false.
        behavior.onStopNestedScroll(parent, bar, bar, 1);
        blocked.add(behavior.blockScroll);
        behavior.onInterceptTouchEvent(parent, bar, down);
        blocked.add(behavior.blockScroll);
        assertEquals(List.of(false, true, false, false), blocked);
    }
}
