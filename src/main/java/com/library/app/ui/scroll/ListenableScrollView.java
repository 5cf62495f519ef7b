/*
 * A ScrollView with the three standard constructors, whose onScrollChanged is declared final and
 * forwards to ScrollView unchanged.
 */
package com.library.app.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import listeners.ScrollChangeListener;

public class ListenableScrollView extends ScrollView {
    public ListenableScrollView(Context context) {
        super(context);
    }

    public ListenableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeCustomListener(
            ScrollChangeListener listener) {
    }

    /**
     * Final, so subclasses cannot override scroll-change handling.
     */
    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
