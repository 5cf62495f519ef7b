/*
 * Keeps one month on screen. Every month change, whether from the arrows or from the calendar
 * itself, goes through showMonth. showMonth updates the label, requests that month's plans from
 * its first day to its last, and marks each planned day with a scheme. The title's end icon
 * switches to the week calendar and finishes this screen.
 */
package com.ellelin.accompany.agent.ui.plan.month

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.plan.PlanCalendarActivity
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.renmetor.base.ui.BaseActivity
import org.koin.android.ext.android.get
import repository.PlanRepository
import toast.ToastUtils
import click.ClickDefaults

/**
 * The plans by month: a month's calendar whose days with plans are marked; the arrows change the
 * month, and the title icon goes back to the week view, in its place.
 */
class PlanMonthActivity : BaseActivity<ViewBinding, ViewModel>() {
    /**
     * Both views are assigned in setupData and read by showMonth, so showMonth must not run before
     * setupData.
     */
    private lateinit var calendar: CalendarView
    private lateinit var monthLabel: TextView

    override fun inflateBinding(inflater: Any): ViewBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_plan_month, null, false)
        return ViewBinding { view }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        val root = binding?.root ?: return false
        calendar = root.findViewById(R.id.calendar)
        monthLabel = root.findViewById(R.id.tv_current_month)
        ClickDefaults.bindClick(root.findViewById<ImageView>(R.id.iv_previous)) { calendar.scrollToPre() }
        ClickDefaults.bindClick(root.findViewById<ImageView>(R.id.iv_next)) { calendar.scrollToNext() }
        ClickDefaults.bindClick(root.findViewById<SimpleTitleView>(R.id.stv).endIcon.view) {
            startActivity(Intent(this, PlanCalendarActivity::class.java))
            finish()
        }
        // The listener covers later month changes only, so the first month is shown by hand from
        // today.
        calendar.setOnMonthChangeListener { year, month -> showMonth(year, month) }
        val today = java.util.Calendar.getInstance()
        // Calendar.MONTH is 0-based; adding 1 gives the 1-based month that showMonth expects.
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1)
        return true
    }

    /** Shows "M月 yyyy" and marks the month's days that have plans. */
    private fun showMonth(year: Int, month: Int) {
        monthLabel.text = "${month}月 $year"
        // Day 1 is set before asking for the month's length, so today's day of the month cannot
        // roll the date into the next month. Month 2 of a leap year gives 29.
        val last = java.util.Calendar.getInstance().apply { set(year, month - 1, 1) }.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        val start = "%04d-%02d-01".format(year, month)
        val end = "%04d-%02d-%02d".format(year, month, last)
        // The bounds are yyyy-MM-dd strings, such as day 01 to day 29 for that February. Plans
        // without a date are skipped. A failed request shows its message and leaves the previous
        // marks in place.
        get<PlanRepository>().list(start, end).subscribe({ plans ->
            calendar.setSchemeDate(plans.mapNotNull { it.date }.associate { date ->
                val day = Calendar().apply {
                    // The date is read at fixed positions: characters 0 to 3 are the year, 5 to 6
                    // the month and 8 to 9 the day.
                    setYear(date.substring(0, 4).toInt())
                    setMonth(date.substring(5, 7).toInt())
                    setDay(date.substring(8, 10).toInt())
                    scheme = getString(R.string.agent_plan)
                }
                // Days are keyed by the calendar day's own string, so two plans on the same day
                // give a single mark.
                day.toString() to day
            })
        }, { ToastUtils.showText(it.message) }, { })
    }
}
