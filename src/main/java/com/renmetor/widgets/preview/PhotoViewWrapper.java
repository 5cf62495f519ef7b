/*
 * Keeps the parent container from taking over gestures on this wrapper's child. Each intercept
 * pass tells the parent to back off while two or more pointers are down or while a descendant has
 * asked it to.
 */
package com.renmetor.widgets.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 多指触摸或子 View 请求时，禁止父容器拦截手势
 */
public final class PhotoViewWrapper extends FrameLayout {

    public boolean disallowIntercept = false;

    public PhotoViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean multiTouch = ev.getPointerCount() > 1;
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept || multiTouch);
        // Always false, so the wrapper itself never takes events from its child.
        return false;
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A false request only clears the flag and does not tell the parent. The parent is
        // released on the next intercept pass, once fewer than two pointers are down.
        this.disallowIntercept = disallowIntercept;
        if (disallowIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
