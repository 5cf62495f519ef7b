/*
 * Robolectric test of how PhotoViewWrapper asks its parent to stop intercepting touches: a
 * FrameLayout subclass records every requestDisallowInterceptTouchEvent value it receives, and the
 * test feeds the wrapper a one-finger down, a two-finger pinch and moves, with the child's own
 * requests between them.
 */
package com.renmetor.widgets.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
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
public class PhotoViewWrapperTest {
    @Test
    public void keepsTheParentOffWhileTwoFingersPinchOrTheChildAsks() {
        List<Boolean> disallowed = new ArrayList<>();
        // The override does not call super, so the frame only logs each request and does not act
        // on it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed.add(disallow);
            }
        };
        PhotoViewWrapper wrapper = new PhotoViewWrapper(parent.getContext(), null);
        parent.addView(wrapper);
        PointerProperties second = new PointerProperties();
        second.id = 1;
        // This is a second-pointer down: pointer index 1 is shifted into the action bits and the
        // pointer count is 2, and the second pointer gets id 1 because the first keeps the default
        // id 0.
        MotionEvent pinch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
                new PointerProperties[]{new PointerProperties(), second}, new PointerCoords[]{new PointerCoords(), new PointerCoords()},
                0, 0, 1, 1, 0, 0, 0, 0);

        // A single finger going down must not be intercepted by the wrapper.
        assertFalse(wrapper.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        wrapper.onInterceptTouchEvent(pinch);
        wrapper.requestDisallowInterceptTouchEvent(true);
        wrapper.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 6, 6, 0));
        wrapper.requestDisallowInterceptTouchEvent(false);
        wrapper.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 7, 7, 0));
        // Six calls reach the wrapper, but only five requests are expected at the parent, the
        // first and last being false and the three between them true.
        assertEquals(List.of(false, true, true, true, false), disallowed);
    }
}
