/*
 * One class serves as the start and end callback for several screens, switching on case. owners
 * carries the objects a case needs, and for case 19 the first one must be the PlanRuleController.
 */
package shared

import callback.EndCallback
import callback.StartCallback
import com.ellelin.accompany.agent.ui.plan.PlanRuleController
import toast.ToastUtils

/**
 * Callbacks shared by screens, by case. 29: a request's start that shows nothing. 19: the end of a page
 * of the plan editor's target list (owners: its PlanRuleController and the screen); a failure's message
 * is shown and the footer offers a retry.
 */
class SharedCallback(private val case: Int, private vararg val owners: Any?) : StartCallback, EndCallback {
    override fun onStart() {
        when (case) {
            29 -> Unit
        }
    }

    override fun onEnd(error: String?) {
        // A null error, and any case other than 19, returns here without effect.
        if (case != 19 || error == null) return
        ToastUtils.showText(error)
        (owners[0] as PlanRuleController).loadMoreDecoration?.setState(3)
    }
}
