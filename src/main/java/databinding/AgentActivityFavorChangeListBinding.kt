/*
 * Gives the favor-change list screen a stateful list and the total-favor drawable text as final
 * fields; the root it was built with comes back only through getRoot.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.belnovan.app.adapter.srv.StatefulRecyclerView
import com.library.app.ui.text.DrawableTextView

/** Views of agent_activity_favor_change_list that FavorChangeListActivity uses. */
class AgentActivityFavorChangeListBinding(
    private val root: ConstraintLayout,
    @JvmField val rv: StatefulRecyclerView,
    @JvmField val tvTotalFavor: DrawableTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
