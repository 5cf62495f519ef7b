/*
 * Builds the repeat text of a plan rule from its weekday numbers, using Chinese day names.
 */
package format

import model.PlanRule

/** How a plan rule reads on the screen. */
object PlanRuleFormatter {
    /** The weekdays, Monday first (PlanRule.repeat's 1 to 7). */
    @JvmField
    val WEEK_DAYS = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    class RepeatInfo(val text: String)

    /** 不重复, 每天, or 每周一、周三 for the days it repeats on. */
    @JvmStatic
    fun repeatInfo(rule: PlanRule): RepeatInfo = RepeatInfo(
        when (rule.repeat.size) {
            // An empty list reads as no repeat, and exactly seven entries read as every day.
            0 -> "不重复"
            // Other lists are sorted and each day d maps to WEEK_DAYS[d - 1]; for example, [3, 1]
            // gives 每周一、周三. A day outside 1 to 7 throws ArrayIndexOutOfBoundsException.
            7 -> "每天"
            else -> "每" + rule.repeat.sorted().joinToString("、") { WEEK_DAYS[it - 1] }
        }
    )
}
