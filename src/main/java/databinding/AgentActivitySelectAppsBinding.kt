/*
 * Gives the app picker its views, fixed at construction: the list of apps, a hint text, cancel and
 * confirm texts, and a root layout field kept apart from the private root that getRoot returns.
 */
package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of agent_activity_select_apps that SelectAppsActivity uses. */
class AgentActivitySelectAppsBinding(
    private val root: ConstraintLayout,
    @JvmField val btnCancel: TextView,
    @JvmField val btnConfirm: TextView,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val rvApps: RecyclerView,
    @JvmField val tvHint: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
