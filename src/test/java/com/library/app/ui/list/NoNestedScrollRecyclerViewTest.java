/*
 * NoNestedScrollRecyclerView decides for each drag whether its parent may intercept, and tells it
 * through requestDisallowInterceptTouchEvent. The test parent is a FrameLayout that records every
 * such call in disallowed. JUnit builds a new test instance for each method, so each test starts
 * with an empty record and a new list. Events are fed straight to onInterceptTouchEvent, in the
 * order DOWN and then MOVEs.
 */
package com.library.app.ui.list;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoNestedScrollRecyclerViewTest {
    private final List<Boolean> disallowed = new ArrayList<>();
    private final NoNestedScrollRecyclerView list = listInAParentThatNotesDisallows();

    @Test
    public void keepsHorizontalDragsAndHandsVerticalOnesToTheParent() {
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The move from (100,100) to (160,110) is 60 across and 10 down, so it is mostly
        // horizontal. The list keeps it and asks the parent not to intercept: true.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 110, 0));
        assertEquals(List.of(true), disallowed);
        // The move from (160,110) to (170,170) is 10 across and 60 down. The list releases the
        // drag with false.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 170, 170, 0));
        assertEquals(List.of(true, false), disallowed);
    }

    @Test
    public void slowVerticalStepsUnderTheSlopAddUpAndHandTheDragToTheParent() {
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Ten moves of 3 px each, straight down, total 30 px with no horizontal part. Each move is
        // small, but the total must still end with the parent allowed to intercept.
        for (int i = 1; i <= 10; i++) {
            list.onInterceptTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + 3 * i, 0));
        }
        assertEquals(false, disallowed.get(disallowed.size() - 1));
    }

    private NoNestedScrollRecyclerView listInAParentThatNotesDisallows() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed.add(disallow);
            }
        };
        NoNestedScrollRecyclerView view = new NoNestedScrollRecyclerView(parent.getContext());
        parent.addView(view);
        return view;
    }
}
