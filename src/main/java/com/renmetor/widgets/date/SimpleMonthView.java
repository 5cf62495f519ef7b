package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;

import util.DimensionUtils;

import calendar.CalendarDate;

public class SimpleMonthView extends MonthView {

    public final int textOffsetY;
    public final int textOffsetX;
    public int radius;

    public SimpleMonthView(Context context) {
        super(context);
        l.setFakeBoldText(false);
        b.setFakeBoldText(false);
        // Both offsets are negative: unselected day text sits 2dp higher, and selected text sits
        // 1dp further left.
        textOffsetY = -DimensionUtils.dpToPx(context, 2.0F);
        textOffsetX = -DimensionUtils.dpToPx(context, 1.0F);
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
        // Half the smaller of q and p, using integer division: q = 100 and p = 80 give a radius of
        // 40.
        radius = Math.min(q, p) / 2;
        h.setStyle(Paint.Style.STROKE);
        // This is float arithmetic, so a 20px size becomes 24px (1.2x) with no truncation.
        k.setTextSize(b.getTextSize() * 24 / 20);
    }

    @Override
    public final void j(Canvas canvas, CalendarDate calendar, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2, radius, h);
    }

    @Override
    public final boolean k(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2, radius, this.i);
        return false;
    }

    @Override
    public final void l(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = r + y + (isSelected ? 0 : textOffsetY);
        int cx = x + q / 2 + (isSelected ? textOffsetX : 0);

        Paint textPaint;

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, k);
        } else if (hasScheme) {
            // The current day takes precedence over the current month. Days outside the current
            // month use c_2.
            textPaint = calendar.currentDay ? l : calendar.currentMonth ? j : c_2;

            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        } else {

            textPaint = calendar.currentDay ? l : calendar.currentMonth ? b : c_2;

            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        }
    }
}
