package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (not served): see CalendarView. One week of days, the chosen day's;
 * a subclass draws each day in the row.
 */

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** Draws the chosen day's background; true draws the scheme over it as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    final void drawDay(Canvas canvas, Calendar day, int index, int x, int y) {
        boolean selected = isSelected(index);
        boolean scheme = day.hasScheme();
        boolean drawScheme = selected ? onDrawSelected(canvas, day, x, scheme) : scheme;
        if (scheme && drawScheme) onDrawScheme(canvas, day, x);
        onDrawText(canvas, day, x, scheme, selected);
    }
}
