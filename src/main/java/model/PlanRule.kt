/*
 * Holds a plan rule in the form the plan editor edits. The factory turns the server's PlanRuleInfo
 * into this form, splitting its comma-joined dates and weekdays into lists.
 */
package model

import com.renmetor.apis.data.entity.response.PlanRuleInfo
import java.io.Serializable

/**
 * A plan rule as the plan editor edits it (the "plan_rule" extra): type 0 a target, 1 a to-do, 2 a
 * mark; [id] is null while the rule is being added.
 */
class PlanRule(var type: Int) : Serializable {
    var id: Long? = null
    var agentId: Int? = null

    /** The target or to-do picked from the list (types 0 and 1). */
    var targetId: Int? = null
    /**
     * The factory leaves this null.
     */
    var target: String? = null

    /** A mark's text (type 2). */
    var mark: String = ""

    /** The days of the plan, yyyy-MM-dd. */
    var dates: MutableList<String> = ArrayList()

    /** HH:mm:ss; empty shows and saves as 08:00:00. */
    var remindTime: String = ""

    /** The weekdays it repeats on from its first day, 1 Monday to 7 Sunday; empty: only its days. */
    var repeat: MutableList<Int> = ArrayList()

    companion object {
        /** The editor's rule for one from the server. */
        @JvmStatic
        fun of(info: PlanRuleInfo) = PlanRule(info.type ?: 0).apply {
            id = info.id
            agentId = info.soulId?.toInt()
            targetId = info.targetId?.toInt()
            mark = info.remindSubject ?: ""
            // Empty pieces are dropped, so a null or empty string gives an empty list and "x,,y"
            // gives [x, y].
            dates = info.dates.orEmpty().split(",").filter { it.isNotEmpty() }.toMutableList()
            remindTime = info.time ?: ""
            // Pieces that are not integers are skipped. For example, "1, 3,x" gives [1], because "
            // 3" with its space does not parse.
            repeat = info.dayOfWeek.orEmpty().split(",").mapNotNull { it.toIntOrNull() }.toMutableList()
        }
    }
}
