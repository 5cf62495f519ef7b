/*
 * Each instance handles one kind of tap, chosen by case. It reads and writes the editor's shared
 * planRule directly and then refreshes the matching label. The repeat dialog works on a private
 * copy of the checked boxes, so cancel leaves the rule untouched. The time picker stores
 * remindTime as HH:mm:00 and shows it in 12-hour form.
 */
package com.ellelin.accompany.agent.ui.plan

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.view.View
import com.ellelin.accompany.agent.R
import format.PlanRuleFormatter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The plan editor's taps, by case: 0 the repeat rule (the weekdays it repeats on), 1 the reminder time,
 * 2 the previous month, 3 the next month.
 */
class PlanActivityClickAction(private val activity: AddOrUpdatePlanActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val rule = activity.planRule
        when (case) {
            0 -> {
                // Index i stands for weekday number i + 1, so a rule that repeats on [1, 3] checks
                // the first and third entries of WEEK_DAYS.
                val checked = BooleanArray(7) { rule.repeat.contains(it + 1) }
                // Checking boxes changes only the local array. OK rebuilds repeat in ascending
                // order from that array, and cancel discards the changes.
                AlertDialog.Builder(activity)
                    .setTitle(R.string.agent_plan_repeat)
                    .setMultiChoiceItems(PlanRuleFormatter.WEEK_DAYS, checked) { _, which, isChecked -> checked[which] = isChecked }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        rule.repeat = (1..7).filter { checked[it - 1] }.toMutableList()
                        activity.binding?.tvRepeatValue?.text = PlanRuleFormatter.repeatInfo(rule).text
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            1 -> {
                // An empty remindTime opens the picker at 8:00. Otherwise the stored "HH:mm:ss" is
                // split and its first two parts are used, so "21:05:00" opens at 21 and 5.
                val time = rule.remindTime.ifEmpty { "08:00:00" }.split(":")
                TimePickerDialog(activity, { _, hour, minute ->
                    rule.remindTime = "${activity.formatTwoDigits(hour)}:${activity.formatTwoDigits(minute)}:00"
                    // The saved value is parsed back and reformatted for display: picking 21:05
                    // stores "21:05:00" and shows "9:05 PM". The English locale keeps the AM/PM
                    // marker in English.
                    val format = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                    val parsed = format.parse(rule.remindTime)!!
                    format.applyPattern("h:mm aa")
                    activity.binding?.tvRemindTime?.text = format.format(parsed)
                }, time[0].toInt(), time[1].toInt(), false).show()
            }
            // These two cases only scroll the calendar and do not touch the month label.
            2 -> activity.binding?.calendar?.scrollToPre()
            3 -> activity.binding?.calendar?.scrollToNext()
        }
    }
}
