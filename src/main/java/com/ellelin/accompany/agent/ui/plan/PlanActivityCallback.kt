/*
 * One class serves several listener roles. Each instance acts only on the case it was built with
 * and ignores the other calls.
 */
package com.ellelin.accompany.agent.ui.plan

import callback.EndCallback
import callback.StartCallback
import com.haibin.calendarview.CalendarView
import toast.ToastUtils

/**
 * The plan editor's requests and calendar, by case. The agents: 0 start, 1 end (a failure's message is
 * shown). Saving: 2 start (the loading dialog), 3 end. 4: the calendar's month shows as "M月 yyyy".
 */
class PlanActivityCallback(private val activity: AddOrUpdatePlanActivity, private val case: Int) :
    StartCallback, EndCallback, CalendarView.OnMonthChangeListener {
    override fun onStart() {
        if (case == 2) activity.showLoading()
    }

    override fun onEnd(error: String?) {
        if (case == 3) activity.dismissLoading()
        // The error is shown in every case, not only the ending ones, whenever it is not null.
        if (error != null) ToastUtils.showText(error)
    }

    override fun onMonthChange(year: Int, month: Int) {
        // The text is built from the raw numbers, with no zero padding on the month.
        if (case == 4) activity.binding?.tvCurrentMonth?.text = "${month}月 $year"
    }
}
