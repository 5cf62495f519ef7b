/*
 * NestedRecyclerView accepts only vertical nested scrolls from an inner target. When the target
 * has vertical distance it could not use, the list marks scrolledByTarget and lets the parent
 * intercept again with requestDisallowInterceptTouchEvent(false). The holder records those calls,
 * and onStopNestedScroll clears the stored target.
 */
package com.library.app.ui.scroll.nested;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NestedRecyclerViewTest {
    @Test
    public void aVerticalTargetThatRunsOutOfScrollLetsItsParentInterceptAgain() {
        List<Boolean> disallowed = new ArrayList<>();
        FrameLayout holder = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed.add(disallow);
            }
        };
        View target = new View(holder.getContext());
        holder.addView(target);
        NestedRecyclerView list = new NestedRecyclerView(holder.getContext());

        // A horizontal scroll is refused and a vertical one is accepted.
        assertFalse(list.onStartNestedScroll(holder, target, ViewCompat.SCROLL_AXIS_HORIZONTAL, 0));
        assertTrue(list.onStartNestedScroll(holder, target, ViewCompat.SCROLL_AXIS_VERTICAL, 0));
        list.onNestedScrollAccepted(holder, target, ViewCompat.SCROLL_AXIS_VERTICAL, 0);
        // The arguments are dxConsumed 0, dyConsumed 30, dxUnconsumed 12, dyUnconsumed 0 and type
        // 0. Only horizontal distance is left over, so the target has not run out vertically.
        list.onNestedScroll(target, 0, 30, 12, 0, 0);
        assertFalse(list.scrolledByTarget);
        // 8 px of vertical distance is left unconsumed with type 1 (non-touch). The target has run
        // out, so the list sets the flag. The single false request lands on holder, the target's
        // parent, because the list has no parent of its own here.
        list.onNestedScroll(target, 0, 30, 0, 8, 1);
        assertTrue(list.scrolledByTarget);
        assertEquals(List.of(false), disallowed);
        list.onStopNestedScroll(target, 0);
        assertNull(list.target);
    }
}
