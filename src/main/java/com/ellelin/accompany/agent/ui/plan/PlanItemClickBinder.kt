/*
 * Handles taps in the target list. Anything that is not a TomatoTarget, such as the add cell,
 * opens the input dialog for a new target.
 */
package com.ellelin.accompany.agent.ui.plan

import adapter.ItemListener
import com.renmetor.apis.data.entity.response.TomatoTarget
import item.ItemEvent

/** Case 0: a tap in the plan editor's target list: the "add" cell opens the input dialog, a target becomes the chosen one. */
class PlanItemClickBinder(private val case: Int, private val controller: PlanRuleController,
                          private val activity: AddOrUpdatePlanActivity) : ItemListener {
    override fun onItemEvent(event: ItemEvent) {
        if (case != 0) return
        val chosen = event.data as? TomatoTarget
        if (chosen == null) {
            controller.openInput?.invoke(null)
            return
        }
        controller.selectedId = chosen.id
        // The editing flag marks the chosen row. The check uses identity (===), so only the tapped
        // object gets the flag and every other target loses it.
        controller.items?.forEach { if (it is TomatoTarget) it.editing = it === chosen }
        // A full refresh is needed because both the old and the new chosen row change.
        controller.adapter?.notifyDataSetChanged()
    }
}
