/*
 * A SeekBar subclass whose touch handling and drawing are declared final and forward unchanged to
 * AppCompatSeekBar.
 */
package com.library.app.ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import delegates.SeekBarDelegate;

public class DelegableSeekBar extends AppCompatSeekBar {

    public DelegableSeekBar(Context context) {
        super(context);
        new SparseArray<>();
    }

    public DelegableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        new SparseArray<>();
    }

    public DelegableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SparseArray<>();
    }

    /**
     * Returns null in every case.
     */
    public SeekBarDelegate getCurrentDelegate() {
        return null;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public synchronized final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
