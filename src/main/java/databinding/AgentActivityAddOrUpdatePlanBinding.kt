/*
 * Gives the plan editor its views as final fields fixed at construction: a month calendar with
 * previous and next arrows and a current-month label, agent and plan lists, a mark field,
 * drawable-text rows for remind time, repeat and type, type hint and title texts, and the save
 * button.
 */
package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnovan.app.widgets.title.SimpleTitleView
import com.haibin.calendarview.CalendarView
import com.library.app.ui.text.DrawableTextView

/** Views of agent_activity_add_or_update_plan that AddOrUpdatePlanActivity uses. */
class AgentActivityAddOrUpdatePlanBinding(
    private val root: ConstraintLayout,
    @JvmField val btnSave: TextView,
    @JvmField val calendar: CalendarView,
    @JvmField val etMark: EditText,
    @JvmField val ivNext: ImageView,
    @JvmField val ivPrevious: ImageView,
    @JvmField val rvAgents: RecyclerView,
    @JvmField val rvPlan: RecyclerView,
    @JvmField val stv: SimpleTitleView,
    @JvmField val tvCurrentMonth: TextView,
    @JvmField val tvRemindTime: DrawableTextView,
    @JvmField val tvRepeatValue: DrawableTextView,
    @JvmField val tvTypeHint: TextView,
    @JvmField val tvTypeTag: DrawableTextView,
    @JvmField val tvTypeTitle: TextView
) : ViewBinding {
    /**
     * getRoot is the only way to reach the private root.
     */
    override fun getRoot(): ConstraintLayout = root
}
