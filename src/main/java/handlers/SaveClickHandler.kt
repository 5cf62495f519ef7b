/*
 * Checks the plan editor's form, fills the shared PlanRule from it, and then hands the rule to the
 * view model to save. The first check that fails shows its own toast and ends the click. Any field
 * written by an earlier step stays on the rule.
 */
package handlers

import android.view.View
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.plan.AddOrUpdatePlanActivity
import com.renmetor.apis.data.entity.response.TomatoTarget
import model.PlanRule
import toast.ToastUtils

/**
 * Case 6: the plan editor's save. The rule takes the mark's text (type 2) or the chosen target, and
 * the chosen agent; each must be there, with at least one day, before it goes to the server.
 */
class SaveClickHandler(private val case: Int, private val activity: AddOrUpdatePlanActivity,
                       private val rule: PlanRule) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (case != 6) return
        if (rule.type == 2) {
            rule.mark = activity.binding?.etMark?.text?.toString()?.trim().orEmpty()
            if (rule.mark.isEmpty()) return ToastUtils.show(R.string.agent_plan_add_mark_hint)
        } else {
            val controller = activity.planRuleController
            // The target is looked up by controller.selectedId among the TomatoTarget items. For
            // example, items [ADD, target 3, target 5] with selectedId 5 give target 5. If there
            // is no controller or no match, the toast shows the target hint for type 0 and the
            // to-do hint for any other type.
            val target = controller?.items?.firstOrNull { it is TomatoTarget && it.id == controller.selectedId } as TomatoTarget?
                ?: return ToastUtils.show(if (rule.type == 0) R.string.agent_plan_add_target_hint else R.string.agent_plan_add_todo_hint)
            rule.targetId = target.id
            rule.target = target.target
        }
        rule.agentId = activity.agentListController?.selectedId ?: return ToastUtils.show(R.string.agent_plan_choose_agent)
        if (rule.dates.isEmpty()) return ToastUtils.show(R.string.agent_plan_choose_date)
        activity.viewModel?.save(rule)
    }
}
