/*
 * Inserts a newly added TomatoTarget into the controller's list as the only target being edited,
 * selects its id, and redraws the list.
 */
package holder

import callback.DataCallback
import com.ellelin.accompany.agent.ui.plan.PlanRuleController
import com.renmetor.apis.data.entity.response.TomatoTarget

/** Case 6: a target added in the plan editor comes after the "add" cell, chosen. */
class PlanHolderCallback(private val case: Int, private val controller: PlanRuleController) : DataCallback<Any?> {
    override fun onData(data: Any?) {
        val items = controller.items ?: return
        if (case != 6) return
        val added = data as TomatoTarget
        items.forEach { if (it is TomatoTarget) it.editing = false }
        added.editing = true
        controller.selectedId = added.id
        // minOf keeps the index valid: an empty list takes the target at 0, otherwise it goes to
        // index 1. For example, [ADD, t3] becomes [ADD, new, t3].
        items.add(minOf(1, items.size), added)
        controller.adapter?.notifyDataSetChanged()
    }
}
