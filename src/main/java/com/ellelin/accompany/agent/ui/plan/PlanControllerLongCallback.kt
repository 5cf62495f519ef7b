/*
 * Passes a rename (the target and its new text) on to the editor's view model; other cases, or a
 * missing view model, do nothing.
 */
package com.ellelin.accompany.agent.ui.plan

import com.renmetor.apis.data.entity.response.TomatoTarget

/** Case 0: the plan editor's target list renames a target. */
class PlanControllerLongCallback(private val activity: AddOrUpdatePlanActivity, private val case: Int) : (Any?, String) -> Unit {
    override fun invoke(target: Any?, text: String) {
        if (case == 0) activity.viewModel?.updatePlanItem(target as TomatoTarget, text)
    }
}
