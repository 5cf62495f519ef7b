/*
 * Draws a vertical strip of index letters, A to Z and #, spread evenly over the view's height, and
 * maps a touch's y coordinate to the letter in that slot. Touch handling updates selectedIndex and
 * touching, calls the registered listener only when the touched letter changes, and invalidates so
 * onDraw recolors the selected letter and bolds every letter while a finger is down. onMeasure
 * sizes the strip from the bounds of "#" plus a fixed padding. Every constructor calls init, which
 * builds the letter list, paint settings and textBounds that measuring and drawing rely on.
 */
package com.library.app.ui.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.library.app.ui.R;

import java.util.Arrays;
import java.util.List;

import letterbar.OnTouchLetterChangeListener;

public class SideBar extends View {

    public Rect textBounds;
    /**
     * Held as a raw List, so each read casts its element to String; setLetters replaces it, and
     * with null the touch code falls back to super and onDraw draws nothing.
     */
    public List letters;
    /**
     * -1 means no letter is selected; otherwise an index into letters, kept in range by
     * setSelected and by the touch code.
     */
    public int selectedIndex = -1;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, onDraw draws every letter
     * fake-bold.
     */
    public boolean touching;
    public int defaultTextColor = Color.BLACK;
    public int selectedTextColor = Color.BLUE;

    /**
     * Extra pixels added to both the width and the height of a letter slot in onMeasure; 22dp
     * rounded to pixels in init.
     */
    public int padding;

    public final Paint paint = new Paint();
    public final static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public List<String> getLetters() {
        return letters;
    }


    public void setLetters(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    /**
     * Neither color setter invalidates, so a new color only shows on the next redraw.
     */
    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public OnTouchLetterChangeListener letterChangeListener;

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener onTouchLetterChangeListener) {
        this.letterChangeListener = onTouchLetterChangeListener;
    }

    public void setTypeface(Typeface typeface) {
        if (paint != null) {
            paint.setTypeface(typeface);
        } else {
            return;
        }
        invalidate();
    }

    /**
     * Selects a letter from code: the same index, a null list or an index outside 0 to size-1 is
     * ignored, and unlike a touch it never calls the listener.
     */
    public void setSelected(int position) {
        if (position == this.selectedIndex) {
            return;
        }

        if (letters == null) {
            return;
        }
        if (position < 0 || position >= letters.size()) {
            return;
        }
        this.selectedIndex = position;
        invalidate();

    }


    public SideBar(Context context) {
        super(context);
        init(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {

        // Backed by the shared LETTERS array, so this default list has a fixed size.
        letters = Arrays.asList(LETTERS);
        // 22dp converted to pixels and rounded by adding 0.5 before truncating; at a density of 2
        // this is 44.5, stored as 44.
        padding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics()) + 0.5f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
        // When the attribute is absent the text size falls back to 16dp, rounded the same way.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.SideBar_android_textSize, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()) + 0.5f));

        defaultTextColor = typedArray.getColor(R.styleable.SideBar_android_textColor, Color.BLACK);
        selectedTextColor = typedArray.getColor(R.styleable.SideBar_sideBar_selectedTextColor, Color.BLUE);

        // The TypedArray is recycled once all three values are read and must not be used after
        // this.
        typedArray.recycle();

        // Centered alignment makes the x passed to drawText the middle of each letter, which
        // onDraw sets to half the view width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        textBounds = new Rect();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (this.letters == null) {
            return super.dispatchTouchEvent(event);
        }

        // With a height of 540 px and 27 letters each slot is 20 px, so y = 110 gives 110 / 540 *
        // 27 = 5.5, truncated to 5, the letter F. Truncation toward zero also maps y between -20
        // and 0 to 0, while y at or past the height gives 27 or more and fails the range check
        // below.
        float y = event.getY();
        // Index of the letter under the touch point
        int position = (int) (y / getHeight() * letters.size());
        // Previous selection, compared so the listener fires only when the finger enters a
        // different slot.
        int index = selectedIndex;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A touch outside the letter range still sets touching but leaves the selection
                // and the listener alone.
                if (position != index && position >= 0 && position < letters.size()) {
                    selectedIndex = position;
                    if (letterChangeListener != null) letterChangeListener.onTouchLetterChanged((String) letters.get(position));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (position != index && position >= 0 && position < letters.size()) {
                    selectedIndex = position;
                    if (letterChangeListener != null) letterChangeListener.onTouchLetterChanged((String) letters.get(position));
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling keeps the selected letter and only drops the bold state.
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                break;
        }
        // Every event is consumed and super is not called, so the view's own onTouchEvent and any
        // OnTouchListener never see it while letters is set.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // Each letter gets an equal share of the height; 540 px over 27 letters is 20 px.
        float gap = height * 1.0f / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            if (i == selectedIndex) {
                paint.setColor(selectedTextColor);
            } else {
                paint.setColor(defaultTextColor);
            }
            if (touching) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
            // The baseline is the bottom of slot i less half the letter's measured width, so
            // letter 0 with a 20 px gap and a 12 px wide glyph is drawn at y = 14.
            canvas.drawText((String) letters.get(i), width / 2.0f, (i + 1) * gap - paint.measureText((String) letters.get(i)) / 2, paint);
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (letters == null) {
            return;
        }
        // The bounds of "#" stand in as the size of one slot for every letter.
        paint.getTextBounds("#", 0, 1, textBounds);
        int singleWidth = textBounds.width() + padding;
        int singleHeaderHeight = textBounds.height() + padding;

        int width = singleWidth + getPaddingLeft() + getPaddingRight();
        // Example: bounds of 20 x 24 px and 44 px padding give a desired width of 64 px and a
        // height of 68 * 27 = 1836 px, plus the view's own padding.
        int height = singleHeaderHeight * letters.size() + getPaddingTop() + getPaddingBottom();

        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the desired size at it, and UNSPECIFIED
        // keeps the desired size; height below follows the same rule.
        if (specMode == MeasureSpec.EXACTLY) {
            width = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, specSize);
        }

        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            height = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, specSize);
        }

        setMeasuredDimension(width, height);
    }
}
