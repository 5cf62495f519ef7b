package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (not served): see CalendarView. The row of weekday names above the
 * days; a subclass fills it.
 */

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    /**
     * This bar is empty here, while the library's default bar lists the weekday names.
     */
    public WeekBar(Context context) {
        super(context);
    }
}
