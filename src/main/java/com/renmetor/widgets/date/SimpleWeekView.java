package com.renmetor.widgets.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;

import calendar.CalendarDate;

public class SimpleWeekView extends WeekView {

    public int radius;

    public SimpleWeekView(Context context) {
        super(context);
        l.setFakeBoldText(false);
        b.setFakeBoldText(false);
        k.setFakeBoldText(false);
    }

    @Override
    public final void g() {
        // Half the smaller of q and p, rounded down: q = 90 and p = 60 give 30.
        radius = Math.min(this.q, this.p) / 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void h(Canvas canvas, CalendarDate calendar, int x) {
        // The vertical centre is p / 2 with no y term, because these callbacks receive no y.
        canvas.drawCircle(x + q / 2, p / 2, radius, h);
    }

    @Override
    public final boolean i(Canvas canvas, int x) {
        canvas.drawCircle(x + q / 2, p / 2, radius, this.i);
        return false;
    }

    @Override
    public final void j(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is r alone, and no offsets are applied here, unlike in the month views.
        float baselineY = r;
        int cx = x + q / 2;
        Paint textPaint = null;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, k);
        } else if (hasScheme) {
            // There is no current-month check here: every day other than the current one uses j,
            // or b below.
            textPaint = !calendar.currentDay ? j : l;
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        } else {
            textPaint = !calendar.currentDay ? b : l;
            canvas.drawText(String.valueOf(calendar.day), cx, baselineY, textPaint);
        }

    }
}
