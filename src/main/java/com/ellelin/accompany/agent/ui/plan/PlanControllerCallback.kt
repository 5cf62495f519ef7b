/*
 * Passes the target list's requests on to the editor's view model. If there is no view model,
 * every call is dropped.
 */
package com.ellelin.accompany.agent.ui.plan

import com.renmetor.apis.data.entity.response.TomatoTarget
import paging.PageInfo

/**
 * What the plan editor's target list asks of the screen, by case: 0 load a page (the first one marks
 * the rule's target as chosen unless one is chosen), 1 add a target (its text), 2 delete one.
 */
class PlanControllerCallback(private val activity: AddOrUpdatePlanActivity, private val case: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val vm = activity.viewModel ?: return
        when (case) {
            0 -> {
                val controller = activity.planRuleController
                // The rule's saved target is restored only on the first page and only when nothing
                // is chosen yet, so the user's pick survives a refresh.
                if (value == PageInfo.FIRST_PAGE && controller != null && controller.selectedId == null) {
                    controller.selectedId = activity.planRule.targetId
                }
                // Here the value is the page number and must be an Int.
                vm.loadPlanList(value as Int)
            }
            1 -> vm.addPlanItem(value as String)
            2 -> vm.deletePlanItem(value as TomatoTarget)
        }
    }
}
