package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (com.haibin:calendarview, not served by any registry): a small working
 * replacement with the members the app calls. A vertical bar of weekday names (week_bar_view) above the
 * days of one month (month_view, a MonthView or MultiMonthView subclass; a WeekView shows the chosen
 * day's week), weeks starting on Monday. select_mode default/single: a tap chooses one day; multi: a tap
 * adds or removes a day of the chosen ones. Only days of the month shown take taps. No paging by swipe:
 * scrollToPre/scrollToNext/scrollToCalendar change the month shown, and the month-change listener hears it.
 */

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Only the per-tap callback is declared here; the library's listener also has callbacks for a
     * chosen day out of range and for going past the maximum count.
     */
    public interface OnCalendarMultiSelectListener {
        void onCalendarMultiSelect(Calendar calendar, int curSize, int maxSize);
    }

    private static final int MULTI_MODE = 2;
    final int itemHeight;
    final int textColor = 0xFF333333;
    final int otherMonthTextColor = 0xFFBBBBBB;
    final int currentDayTextColor;
    final int selectedTextColor;
    final int selectedColor;
    final int schemeColor;
    private final int selectMode;
    private final BaseView dayView;
    private int year;
    private int month;
    private Calendar chosen;
    private final List<Calendar> multiSelected = new ArrayList<>();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarMultiSelectListener multiSelectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        selectMode = a.getInt(R.styleable.CalendarView_select_mode, 0);
        itemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                (int) (46 * context.getResources().getDisplayMetrics().density));
        selectedColor = a.getColor(R.styleable.CalendarView_selected_theme_color, 0xFFE84A3C);
        selectedTextColor = a.getColor(R.styleable.CalendarView_selected_text_color, Color.WHITE);
        schemeColor = a.getColor(R.styleable.CalendarView_scheme_theme_color, 0xFFE84A3C);
        currentDayTextColor = a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFE84A3C);
        String weekBar = a.getString(R.styleable.CalendarView_week_bar_view);
        String monthView = a.getString(R.styleable.CalendarView_month_view);
        a.recycle();
        addView(weekBar == null ? new WeekBar(context) : (View) create(weekBar, context), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dayView = (BaseView) create(monthView, context);
        dayView.setup(this);
        addView(dayView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        java.util.Calendar today = java.util.Calendar.getInstance();
        show(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("日历视图无法创建: " + className, e);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarMultiSelectListener(OnCalendarMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    /** Adds the days to the chosen ones (multi mode). */
    public void putMultiSelect(Calendar... days) {
        for (Calendar day : days) if (day != null && !multiSelected.contains(day)) multiSelected.add(day);
        dayView.invalidate();
    }

    /** The chosen days (multi mode), earliest first. */
    public List<Calendar> getMultiSelectCalendars() {
        List<Calendar> days = new ArrayList<>(multiSelected);
        days.sort(Comparator.comparing(Calendar::toString));
        return days;
    }

    /** Marks the days of the map (keyed by Calendar.toString()) with their schemes. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        show(year, month);
    }

    /** Shows the day's month; outside multi mode the day becomes the chosen one. */
    public void scrollToCalendar(int year, int month, int day) {
        if (selectMode != MULTI_MODE) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, day);
            chosen = Calendar.of(c, month);
        }
        show(year, month);
    }

    public void scrollToPre() {
        show(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public void scrollToNext() {
        show(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
    }

    void onDayClick(Calendar day) {
        if (selectMode == MULTI_MODE) {
            if (!multiSelected.remove(day)) multiSelected.add(day);
            // The maximum passed on is always Integer.MAX_VALUE and no limit is kept. The library
            // takes it from max_multi_select_size and refuses taps past it.
            if (multiSelectListener != null) multiSelectListener.onCalendarMultiSelect(day, multiSelected.size(), Integer.MAX_VALUE);
        } else {
            chosen = day;
        }
        dayView.invalidate();
    }

    boolean isSelected(Calendar day) {
        return selectMode == MULTI_MODE ? multiSelected.contains(day) : day.equals(chosen);
    }

    /** Fills the day view from the Monday on or before the 1st (a week view: before the chosen day). */
    private void show(int year, int month) {
        boolean changed = year != this.year || month != this.month;
        this.year = year;
        this.month = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        boolean week = dayView instanceof WeekView && chosen != null;
        if (week) c.set(chosen.getYear(), chosen.getMonth() - 1, chosen.getDay());
        else c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
        dayView.items.clear();
        for (int i = 0; i < (dayView instanceof WeekView ? 7 : 42); i++) {
            Calendar day = Calendar.of(c, month);
            Calendar scheme = schemes.get(day.toString());
            if (scheme != null) day.setScheme(scheme.getScheme());
            dayView.items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        dayView.requestLayout();
        dayView.invalidate();
        if (changed && monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }
}
