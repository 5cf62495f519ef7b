package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (not served): see CalendarView. A month of days, six weeks, for one
 * chosen day; a subclass draws each day: its selection, its scheme, its text.
 */

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    protected void onLoopStart(int x, int y) {
    }

    /** Draws the chosen day's background; true draws the scheme over it as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    final void drawDay(Canvas canvas, Calendar day, int index, int x, int y) {
        onLoopStart(x, y);
        boolean selected = isSelected(index);
        boolean scheme = day.hasScheme();
        boolean drawScheme = selected ? onDrawSelected(canvas, day, x, y, scheme) : scheme;
        if (scheme && drawScheme) onDrawScheme(canvas, day, x, y);
        onDrawText(canvas, day, x, y, scheme, selected);
    }
}
