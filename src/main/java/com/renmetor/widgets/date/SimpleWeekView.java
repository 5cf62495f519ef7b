package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;

import com.haibin.calendarview.Calendar;

public class SimpleWeekView extends WeekView {

    public int radius;

    public SimpleWeekView(Context context) {
        super(context);
        mCurDayTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setFakeBoldText(false);
    }

    @Override
    public final void onPreviewHook() {
        // Half the smaller of mItemWidth and mItemHeight, rounded down: 90 and 60 give 30.
        radius = Math.min(this.mItemWidth, this.mItemHeight) / 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The vertical centre is mItemHeight / 2 with no y term, because these callbacks receive no y.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSchemePaint);
    }

    @Override
    public final boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, this.mSelectedPaint);
        return false;
    }

    @Override
    public final void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is mTextBaseLine alone, and no offsets are applied here, unlike in the month views.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        Paint textPaint = null;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // There is no current-month check here: every day other than the current one uses
            // mSchemeTextPaint, or mCurMonthTextPaint below.
            textPaint = !calendar.isCurrentDay() ? mSchemeTextPaint : mCurDayTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        } else {
            textPaint = !calendar.isCurrentDay() ? mCurMonthTextPaint : mCurDayTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        }

    }
}
