/*
 * Matches only under case 13, and only AgentItem entries of type 0. bindData has nothing to fill,
 * so the inflated layout shows unchanged.
 */
package holder

import adapter.ViewBinder
import com.ellelin.accompany.home.R
import item.AgentItem
import item.ItemEvent

/** Cells without data to bind. 13: the home list's "add" cell. */
class AddAgentHolder(private val case: Int) : ViewBinder(R.layout.home_item_add_agent) {
    override fun matches(data: Any?): Boolean = when (case) {
        13 -> data is AgentItem && data.type == 0
        else -> false
    }

    override fun bindData(event: ItemEvent) {
    }
}
