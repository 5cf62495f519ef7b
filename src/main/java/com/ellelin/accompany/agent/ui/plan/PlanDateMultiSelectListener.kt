/*
 * Each change to the selection rebuilds the whole dates list from the calendar's current
 * multi-selection, instead of adding only the tapped day.
 */
package com.ellelin.accompany.agent.ui.plan

import com.haibin.calendarview.CalendarView
import java.text.SimpleDateFormat
import java.util.Calendar

/** The days chosen on the plan editor's calendar become the rule's dates (yyyy-MM-dd, earliest first). */
class PlanDateMultiSelectListener(
    private val calendar: Calendar,
    private val format: SimpleDateFormat,
    private val activity: AddOrUpdatePlanActivity
) : CalendarView.OnCalendarMultiSelectListener {
    override fun onCalendarMultiSelect(day: com.haibin.calendarview.Calendar, curSize: Int, maxSize: Int) {
        val days = activity.binding?.calendar?.multiSelectCalendars ?: return
        activity.planRule.dates = days.map {
            // The shared Calendar is cleared each time so no time fields carry over from the
            // previous day. The month is shifted to 0-based, so month 3 is set as Calendar month
            // 2.
            calendar.clear()
            calendar.set(it.year, it.month - 1, it.day)
            format.format(calendar.time)
        }.toMutableList()
    }
}
