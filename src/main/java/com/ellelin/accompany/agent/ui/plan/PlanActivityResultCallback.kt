/*
 * Takes the results of the editor's two requests; case decides whether the data is the agent list
 * or the save confirmation.
 */
package com.ellelin.accompany.agent.ui.plan

import android.app.Activity
import callback.DataCallback
import com.ellelin.accompany.agent.R
import com.renmetor.apis.data.entity.response.SoulInfo
import toast.ToastUtils

/**
 * The plan editor's answers, by case. 0: the user's agents fill the picker (the first is chosen when
 * the rule names none). 1: the rule is saved; the screen closes.
 */
class PlanActivityResultCallback(private val activity: AddOrUpdatePlanActivity, private val case: Int) : DataCallback<Any?> {
    override fun onData(data: Any?) {
        when (case) {
            0 -> {
                // Without an agent picker, the list is ignored.
                val picker = activity.agentListController ?: return
                // The data must be a List, or this cast throws; items that are not SoulInfo are
                // dropped.
                val agents = (data as List<*>).filterIsInstance<SoulInfo>()
                picker.items?.apply { clear(); addAll(agents) }
                // An existing choice is kept even if that agent is no longer in the list. An empty
                // list leaves the choice null.
                if (picker.selectedId == null) picker.selectedId = agents.firstOrNull()?.id
                picker.adapter?.notifyDataSetChanged()
            }
            1 -> {
                ToastUtils.show(R.string.agent_plan_saved)
                // RESULT_OK is set before finish so that the opening screen receives it.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }
}
