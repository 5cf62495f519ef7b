/*
 * Item listener for the plan editor that passes a long-pressed target to the controller's
 * openInput callback.
 */
package actions

import adapter.ItemListener
import com.ellelin.accompany.agent.ui.plan.AddOrUpdatePlanActivity
import com.ellelin.accompany.agent.ui.plan.PlanRuleController
import com.renmetor.apis.data.entity.response.TomatoTarget
import item.ItemEvent

/** Case 1: a long press on a target in the plan editor's list opens the input dialog to rename or delete it. */
class ItemAction(private val case: Int, private val controller: PlanRuleController,
                 private val activity: AddOrUpdatePlanActivity) : ItemListener {
    override fun onItemEvent(event: ItemEvent) {
        // Nothing happens for other cases, for items that are not a TomatoTarget, or when
        // openInput is unset.
        if (case == 1 && event.data is TomatoTarget) controller.openInput?.invoke(event.data)
    }
}
