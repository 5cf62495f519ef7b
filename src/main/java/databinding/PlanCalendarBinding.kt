/*
 * Gives the plan calendar screen its title view and a ViewPager2 as final fields; getRoot returns
 * the private root.
 */
package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.belnovan.app.widgets.title.SimpleTitleView

/** Views of agent_activity_plan_calendar that PlanCalendarActivity uses. */
class PlanCalendarBinding(
    private val root: ConstraintLayout,
    @JvmField val stv: SimpleTitleView,
    @JvmField val vp2: ViewPager2
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
