/*
 * Serves as a function from Context to EmptyStateView. The when has only an else branch, so every
 * case builds a PlanListEmptyView.
 */
package provider

import android.content.Context
import com.ellelin.accompany.agent.ui.plan.PlanListEmptyView
import empty.EmptyStateView

/** Makes a status layout's empty view, by case. 1: the week plan list's, with its add button. */
class ItemProvider(private val case: Int) : (Context) -> EmptyStateView {
    override fun invoke(context: Context): EmptyStateView = when (case) {
        else -> PlanListEmptyView(context)
    }
}
