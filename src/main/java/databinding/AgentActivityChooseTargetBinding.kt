/*
 * Gives the target chooser its views, fixed at construction: a radio group for the count type with
 * its count-up button, a ruler and the view that masks it, the list of targets, a time hint, two
 * titles, cancel and confirm texts, and a content layout kept apart from the root.
 */
package databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zhzh.rulerlib.RulerView

/** Views of agent_activity_choose_target that ChooseTargetActivity uses. */
class AgentActivityChooseTargetBinding(
    private val root: ConstraintLayout,
    @JvmField val btnCancel: TextView,
    @JvmField val btnConfirm: TextView,
    @JvmField val layoutContent: ConstraintLayout,
    @JvmField val rbCountUp: RadioButton,
    @JvmField val rgCountType: RadioGroup,
    @JvmField val ruler: RulerView,
    @JvmField val rulerMask: View,
    @JvmField val rvTargets: RecyclerView,
    @JvmField val tvTimeHint: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvTitle2: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
