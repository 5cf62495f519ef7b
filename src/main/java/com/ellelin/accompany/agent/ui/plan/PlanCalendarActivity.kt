/*
 * Shows a pager of weeks under a title bar, starting from the Monday of the current week, and
 * offers a switch to the month view. Views are looked up by hand in inflateBinding. setupData
 * computes that Monday at local midnight and hands it, with the activity, to WeekPagerBinder,
 * which binds the pager. The title's end icon replaces this screen with PlanMonthActivity, and
 * onDestroy clears the pager's adapter before the base teardown.
 */
package com.ellelin.accompany.agent.ui.plan

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.plan.month.PlanMonthActivity
import databinding.PlanCalendarBinding
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import click.ClickDefaults

class PlanCalendarActivity : BaseActivity<PlanCalendarBinding, ViewModel>() {
    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Looks up each required child in order, and id keeps the last one tried, so a failed lookup
     * reports the first missing view: for example vp2 when stv exists but vp2 does not.
     */
    override fun inflateBinding(inflater: Any): PlanCalendarBinding {
        val layoutInflater = inflater as LayoutInflater
        val view = layoutInflater.inflate(R.layout.agent_activity_plan_calendar, null, false)
        val root = view as ConstraintLayout
        var id = R.id.stv
        val stv = ViewBindings.findChildViewById<SimpleTitleView>(view, id)
        if (stv != null) {
            id = R.id.vp2
            val vp2 = ViewBindings.findChildViewById<ViewPager2>(view, id)
            if (vp2 != null) {
                return PlanCalendarBinding(root, stv, vp2)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun setupListeners() {
        // Listeners are set in setupData
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {

        // Setup Main CalendarVP
        binding?.vp2?.let { vp ->
            // Disable overscroll
            vp.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER

            val sdf = DateFormat.getDateInstance() as SimpleDateFormat
            sdf.applyPattern("yyyy-MM-dd")
            // Shift today's midnight back to Monday of the current week
            val dateStr = "${sdf.format(Date())} 00:00:00"
            // parse reads only the leading yyyy-MM-dd and ignores the trailing time text, so the
            // result is today's local midnight.
            val todayMillis = sdf.parse(dateStr)!!.time
            val dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so Wednesday (4) steps back 2 days
            // and Sunday steps back 6, which makes Sunday the last day of the week.
            val daysToMon = if (dow == Calendar.SUNDAY) 6 else (dow - 2)
            val mon = todayMillis - (daysToMon * DateUtils.DAY_IN_MILLIS)

            // Bind logic
            WeekPagerBinder(this, mon).bind(vp)
        }

        // Header calendar button -> switch to Month view
        val endIconView = binding?.stv?.endIcon?.view
        if (endIconView != null) {
            ClickDefaults.bindClick(endIconView) {
                startActivity(Intent(this, PlanMonthActivity::class.java))
                // finish makes the month screen replace this one rather than stack on top of it.
                finish()
            }
        }

        return true
    }


    override fun onDestroy() {
        // Detach the ViewPager2 adapter before the activity is destroyed
        binding?.vp2?.adapter = null
        super.onDestroy()
    }
}
