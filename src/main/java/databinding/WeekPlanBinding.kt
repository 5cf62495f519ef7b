/*
 * Gives the week plan fragment seven WeekDayRadioButtons numbered 1 to 7, the week radio group,
 * and the root under two fields, all final and set once by the constructor; getRoot returns the
 * private root.
 */
package databinding

import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ellelin.accompany.agent.ui.plan.WeekDayRadioButton

/** Views of agent_fragment_week_plan that WeekPlanFragment uses; [layout] is the root again. */
class WeekPlanBinding(
    private val root: ConstraintLayout,
    @JvmField val layout: ConstraintLayout,
    @JvmField val rbDay1: WeekDayRadioButton,
    @JvmField val rbDay2: WeekDayRadioButton,
    @JvmField val rbDay3: WeekDayRadioButton,
    @JvmField val rbDay4: WeekDayRadioButton,
    @JvmField val rbDay5: WeekDayRadioButton,
    @JvmField val rbDay6: WeekDayRadioButton,
    @JvmField val rbDay7: WeekDayRadioButton,
    @JvmField val rgWeek: RadioGroup,
    @JvmField val rv: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
