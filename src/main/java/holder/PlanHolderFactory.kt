/*
 * One binder class handles both kinds of cell, told apart by case. Both use the same layout and
 * fill tv_target.
 */
package holder

import adapter.ViewBinder
import com.ellelin.accompany.agent.R
import com.renmetor.apis.data.entity.response.TomatoTarget
import item.ItemEvent

/** The plan editor's target cells: 8 the "add" cell (the list's first item, [ADD]), 9 a target, marked when chosen. */
class PlanHolderFactory(private val case: Int) : ViewBinder(R.layout.agent_item_plan_target) {
    /**
     * Case 8 matches the ADD object by identity only. Every other case matches any TomatoTarget.
     */
    override fun matches(data: Any?): Boolean = if (case == 8) data === ADD else data is TomatoTarget

    override fun bindData(event: ItemEvent) {
        val target = event.data as? TomatoTarget
        // An item that is not a target shows the add-target string and is never marked selected.
        event.holder.helper.setText(R.id.tv_target, target?.target ?: event.holder.itemView.context.getString(R.string.agent_add_target))
        event.holder.itemView.isSelected = target?.editing == true
    }

    companion object {
        @JvmField
        val ADD = Any()
    }
}
