/*
 * Applies a loaded page of agents to MainActivity's list, in the way chosen by the case number
 * given at construction.
 */
package mainactions

import callback.DataCallback
import com.ellelin.accompany.home.ui.main.MainActivity
import com.renmetor.apis.data.entity.response.SoulPageInfo
import item.AgentItem

/** A page of agents: 0 the first (logged in), 1 a further one, 2 the list while logged out. */
class MainResultCallback(private val activity: MainActivity, private val case: Int) : DataCallback<SoulPageInfo> {
    override fun onData(data: SoulPageInfo?) {
        when (case) {
            0 -> {
                activity.swipeRefresher?.reset(false)
                activity.updateAgents(data?.data)
                // The footer goes to 2 when the server reports more pages, otherwise to 4.
                activity.loadMoreDecoration?.setState(if (data?.hasMore() == true) 2 else 4)
            }
            1 -> {
                val list = activity.agentList ?: return
                // The page counter advances only after a further page has actually arrived.
                activity.swipeRefresher?.let { it.page++ }
                val start = list.size
                // New agents are appended unselected, with INITIAL_POSITION + 1 as their position
                // argument.
                data?.data?.forEach { list.add(AgentItem(it, MainActivity.INITIAL_POSITION + 1, false)) }
                // Only the appended range is notified: with 10 agents and 5 new ones, start is 10
                // and the count is 5, so positions 10 to 14 are inserted.
                activity.agentAdapter?.notifyItemRangeInserted(start, list.size - start)
                activity.loadMoreDecoration?.setState(if (data?.hasMore() == true) 2 else 4)
            }
            2 -> activity.updateAgents(data?.data)
        }
    }
}
