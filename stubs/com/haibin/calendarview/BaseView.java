package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (not served): see CalendarView. The base of the day views: the paints
 * and sizes a custom month or week view draws with (item width and height, text baseline), the days it
 * shows, and a tap on a day of the month shown, handed to the calendar.
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        for (Paint text : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint, mSelectTextPaint}) {
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            text.setFakeBoldText(true);
        }
    }

    /** Takes the day height and the colours of the calendar that shows it. */
    void setup(CalendarView view) {
        calendarView = view;
        mItemHeight = view.itemHeight;
        mCurMonthTextPaint.setColor(view.textColor);
        mSchemeTextPaint.setColor(view.textColor);
        mOtherMonthTextPaint.setColor(view.otherMonthTextColor);
        mCurDayTextPaint.setColor(view.currentDayTextColor);
        mSelectTextPaint.setColor(view.selectedTextColor);
        mSchemePaint.setColor(view.schemeColor);
        mSelectedPaint.setColor(view.selectedColor);
    }

    /** Runs before each drawing, once the sizes are known. */
    protected void onPreviewHook() {
    }

    /**
     * Each day is drawn through this one call here; the library's month and week views draw a day
     * through onDrawSelected, onDrawScheme and onDrawText.
     */
    abstract void drawDay(Canvas canvas, Calendar day, int index, int x, int y);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), items.size() / 7 * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) drawDay(canvas, items.get(i), i, i % 7 * mItemWidth, i / 7 * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            if (index >= 0 && index < items.size() && items.get(index).isCurrentMonth()) calendarView.onDayClick(items.get(index));
        }
        return true;
    }

    boolean isSelected(int index) {
        return index >= 0 && index < items.size() && calendarView.isSelected(items.get(index));
    }
}
