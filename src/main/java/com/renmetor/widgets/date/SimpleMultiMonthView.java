/*
 * Draws the day cells of a multi-select month page for the calendar library, using the same
 * circle-and-text scheme as SimpleMonthView. onPreviewHook fills in the shared radius and paint
 * styles first. onDrawScheme and onDrawSelected both circle the cell centre with that radius and
 * ignore the isSelected, isSelectedPre and isSelectedNext flags, so neighbouring selections are
 * not joined. onDrawText then draws the day number.
 */
package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MultiMonthView;

import util.DimensionUtils;

import com.haibin.calendarview.Calendar;

public class SimpleMultiMonthView extends MultiMonthView {

    /**
     * These are negative pixel offsets: unselected numbers sit 2dp higher, and selected numbers
     * 1dp further left, than the library's baseline and cell centre.
     */
    public final int textOffsetY;
    public final int textOffsetX;
    public int radius;

    public SimpleMultiMonthView(Context context) {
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
        // This uses integer division, so mItemWidth = 90 and mItemHeight = 75 give a radius of 37.
        radius = Math.min(mItemWidth, mItemHeight) / 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
        // The 24/20 factor enlarges selected text by a fifth, for example from 30px to 36px.
        mSelectTextPaint.setTextSize(mCurMonthTextPaint.getTextSize() * 24 / 20);
    }

    @Override
    public final void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        // A cell at x 90, y 150 with mItemWidth 90 and mItemHeight 75 is centred at 135, 187,
        // because each half is rounded down.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);
    }

    @Override
    public final boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                        boolean isSelectedPre, boolean isSelectedNext) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, this.mSelectedPaint);
        return false;

    }

    @Override
    public final void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y + (isSelected ? 0 : textOffsetY);
        int cx = x + mItemWidth / 2 + (isSelected ? textOffsetX : 0);

        // Draw day number
        Paint textPaint;
        if (isSelected) {
            // Selection overrides both marking and the current-day paint, so this branch always
            // uses mSelectTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // The current day wins over the current month. Any day outside the current month falls
            // back to mOtherMonthTextPaint.
            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        } else {
            textPaint = calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, textPaint);
        }
    }
}
