package com.haibin.calendarview;

/*
 * Stand-in for haibin CalendarView (com.haibin:calendarview, not served): see CalendarView. One day of
 * the calendar: its date (month from 1), whether it lies in the month shown and is today, and its
 * scheme (a mark the app puts on it).
 */

import java.io.Serializable;

public final class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Only the scheme text counts here; the library's Calendar also counts a non-empty list of
     * schemes, which this stub does not have.
     */
    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    static Calendar of(java.util.Calendar c, int shownMonth) {
        Calendar day = new Calendar();
        day.year = c.get(java.util.Calendar.YEAR);
        day.month = c.get(java.util.Calendar.MONTH) + 1;
        day.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        day.currentMonth = day.month == shownMonth;
        java.util.Calendar today = java.util.Calendar.getInstance();
        day.currentDay = day.year == today.get(java.util.Calendar.YEAR)
                && day.month == today.get(java.util.Calendar.MONTH) + 1 && day.day == today.get(java.util.Calendar.DAY_OF_MONTH);
        return day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** yyyyMMdd, the key of setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
