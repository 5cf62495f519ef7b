/*
 * A ProgressBar that each constructor sets to a 0–100 range with progress 0. The calls run after
 * the superclass has read any XML attributes, so they replace max and progress values given in a
 * layout.
 */
package com.library.app.ui.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * <br/><b>描述：</b> 一个实例化就带有max和progress的ProgressBar
 */
public class ProgressiveProgressBar extends ProgressBar {

    public ProgressiveProgressBar(Context context) {
        super(context);
        setMax(100);
        setProgress(0);
    }

    public ProgressiveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgress(0);
    }

    public ProgressiveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        setProgress(0);
    }

    /**
     * Final, so subclasses cannot change detach handling; it only forwards to ProgressBar.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
