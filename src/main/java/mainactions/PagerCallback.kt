/*
 * Reacts to the agent pager's moves. It also provides selectedAgent, which the home screen's
 * actions use to find the agent being shown.
 */
package mainactions

import com.ellelin.accompany.home.ui.main.MainActivity
import com.renmetor.apis.data.entity.response.SoulInfo

/** The agent list's pager: 0 selects the agent at a position, 1 shows it above the list. */
class PagerCallback(private val activity: MainActivity, private val case: Int) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val list = activity.agentList ?: return
        // Positions outside the list are ignored, so an empty or missing list does nothing.
        if (position !in list.indices) return
        when (case) {
            0 -> {
                // Exactly one item ends up selected, the one at position. selectedAgent finds it
                // by this flag.
                list.forEachIndexed { index, item -> item.selected = index == position }
                activity.agentAdapter?.notifyDataSetChanged()
                activity.binding?.rvAgents?.smoothScrollToPosition(position)
            }
            1 -> activity.showAgentInfo(list[position].data as? SoulInfo)
        }
    }
}

/** The agent shown above the list, if any. */
fun MainActivity.selectedAgent(): SoulInfo? = agentList?.firstOrNull { it.selected }?.data as? SoulInfo
