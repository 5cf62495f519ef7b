/*
 * Renders each day cell of a month page for the calendar library: outlined circles for marked
 * days, a circle in mSelectedPaint for the selected day, and the day number on top. onPreviewHook
 * sets the shared radius and the paint styles that the draw callbacks then use, and radius stays 0
 * until it runs. onDrawText picks one paint per cell from selection, marking, and current day or
 * month.
 */
package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;

import util.DimensionUtils;

import com.haibin.calendarview.Calendar;

public class SimpleMonthView extends MonthView {

    /**
     * Both offsets are negative pixel values from dp: textOffsetY raises unselected numbers by
     * 2dp, and textOffsetX moves selected numbers 1dp to the left.
     */
    public final int textOffsetY;
    public final int textOffsetX;
    public int radius;

    public SimpleMonthView(Context context) {
        super(context);
        mCurDayTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        textOffsetY = -DimensionUtils.dpToPx(context, 2.0F);
        textOffsetX = -DimensionUtils.dpToPx(context, 1.0F);
    }

    @Override
    public final void onLoopStart(int x, int y) {
    }

    @Override
    public final void onPreviewHook() {
        // Half the smaller of mItemWidth and mItemHeight, using integer division: mItemWidth = 100
        // and mItemHeight = 80 give a radius of 40.
        radius = Math.min(mItemWidth, mItemHeight) / 2;
        // Stroke style makes marked days an outline ring rather than a solid disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
        // Selected text is 24/20 of the month text size, so 20px becomes 24px.
        mSelectTextPaint.setTextSize(mCurMonthTextPaint.getTextSize() * 24 / 20);
    }

    @Override
    public final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);
    }

    @Override
    public final boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, this.mSelectedPaint);
        return false;
    }

    @Override
    public final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Worked case: mTextBaseLine 30, y 200 and textOffsetY -4 give a baseline of 226 for an
        // unselected day and 230 for a selected one.
        float baselineY = mTextBaseLine + y + (isSelected ? 0 : textOffsetY);
        int cx = x + mItemWidth / 2 + (isSelected ? textOffsetX : 0);

        Paint textPaint;

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // The current day takes precedence over the current month. Days outside the current
            // month use mOtherMonthTextPaint.
            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint;

            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        } else {

            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;

            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        }
    }
}
