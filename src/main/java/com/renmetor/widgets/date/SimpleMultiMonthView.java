package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MultiMonthView;

import util.DimensionUtils;

import calendar.CalendarDate;

public class SimpleMultiMonthView extends MultiMonthView {

    public final int textOffsetY;
    public final int textOffsetX;
    public int radius;

    public SimpleMultiMonthView(Context context) {
        super(context);
        l.setFakeBoldText(false);
        b.setFakeBoldText(false);
        // Both offsets are negative: unselected text is raised by 2dp, and selected text moves 1dp
        // left.
        textOffsetY = -DimensionUtils.dpToPx(context, 2.0F);
        textOffsetX = -DimensionUtils.dpToPx(context, 1.0F);
    }

    @Override
    public final void h() {
    }

    @Override
    public final void i() {
        // This uses integer division, so q = 90 and p = 75 give a radius of 37.
        radius = Math.min(q, p) / 2;
        h.setStyle(Paint.Style.STROKE);
        // The multiplication happens on a float, so 20px becomes 24px (1.2x) and is not rounded
        // down.
        k.setTextSize(b.getTextSize() * 24 / 20);
    }

    @Override
    public final void j(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2, radius, h);
    }

    @Override
    public final void k(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2, radius, this.i);

    }

    @Override
    public final void l(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = r + y + (isSelected ? 0 : textOffsetY);
        int cx = x + q / 2 + (isSelected ? textOffsetX : 0);

        // Draw day number
        Paint textPaint;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, k);
        } else if (hasScheme) {
            // The current day wins over the current month. Any day outside the current month falls
            // back to c_2.
            textPaint = calendar.currentDay ? l : calendar.currentMonth ? j : c_2;
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        } else {
            textPaint = calendar.currentDay ? l : calendar.currentMonth ? b : c_2;
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        }
    }
}
