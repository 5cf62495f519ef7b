/*
 * Shows three type buttons. A tap opens the plan editor with a new PlanRule of that type and
 * finishes this screen, so going back skips the chooser.
 */
package com.ellelin.accompany.agent.ui.plan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ellelin.accompany.agent.R
import com.renmetor.base.ui.BaseActivity
import model.PlanRule
import click.ClickDefaults

/** Adding a plan: the user picks its type (target, to-do or mark), and the plan editor opens for it. */
class PlanCreateActivity : BaseActivity<ViewBinding, ViewModel>() {
    override fun inflateBinding(inflater: Any): ViewBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_plan_create, null, false)
        // The binding only wraps the inflated root; setupData finds the buttons by id.
        return ViewBinding { view }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // Without a binding there is nothing to wire up, so false is returned.
        val root = binding?.root ?: return false
        // The list index becomes the plan type (target 0, to-do 1, mark 2), so reordering this
        // list changes the types.
        listOf(R.id.btn_target, R.id.btn_todo, R.id.btn_mark).forEachIndexed { type, id ->
            ClickDefaults.bindClick(root.findViewById<View>(id)) {
                startActivity(Intent(this, AddOrUpdatePlanActivity::class.java).putExtra("plan_rule", PlanRule(type)))
                finish()
            }
        }
        return true
    }
}
