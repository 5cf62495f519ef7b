/*
 * Builds the weekday header by inflating view_simple_week_bar into this bar as its content.
 */
package com.renmetor.widgets.date;

import android.content.Context;
import android.view.LayoutInflater;

import com.renmetor.widgets.R;
import com.haibin.calendarview.WeekBar;

public class SimpleWeekBar extends WeekBar {

    public SimpleWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_simple_week_bar, this, true);
    }
}
