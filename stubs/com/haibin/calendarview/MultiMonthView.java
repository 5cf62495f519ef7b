package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (not served): see CalendarView. A month of days, six weeks, of which
 * several are chosen; a subclass draws each day, knowing whether the days beside it are chosen too.
 */

import android.content.Context;
import android.graphics.Canvas;

public abstract class MultiMonthView extends BaseView {
    public MultiMonthView(Context context) {
        super(context);
    }

    protected void onLoopStart(int x, int y) {
    }

    /** Draws a chosen day's background; true draws the scheme over it as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    final void drawDay(Canvas canvas, Calendar day, int index, int x, int y) {
        onLoopStart(x, y);
        boolean selected = isSelected(index);
        boolean scheme = day.hasScheme();
        boolean drawScheme = selected
                ? onDrawSelected(canvas, day, x, y, scheme, index % 7 > 0 && isSelected(index - 1), index % 7 < 6 && isSelected(index + 1))
                : scheme;
        if (scheme && drawScheme) onDrawScheme(canvas, day, x, y, selected);
        onDrawText(canvas, day, x, y, scheme, selected);
    }
}
