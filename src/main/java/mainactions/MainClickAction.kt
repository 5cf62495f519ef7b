/*
 * Turns a tap on the home screen into one action, chosen by the case number given at construction:
 * hiding the poke tip, opening a screen by class name or by router path, or reloading the data.
 * Cases 1 and 2 pass the selected agent as the "agent_info" extra and do nothing when no agent is
 * selected.
 */
package mainactions

import android.content.Intent
import android.view.View
import com.ellelin.accompany.home.ui.main.MainActivity
import navigation.ActivityNavigator

/**
 * The home screen's taps: 0 closes the poke tip, 1 the agent's details, 2 a focus session with the
 * agent, 3 the account, 4 the member centre, 5 the desktop pet, 6 the plans, 7 reloads after an
 * error, 8 logs in.
 */
class MainClickAction(private val activity: MainActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (case) {
            0 -> {
                activity.binding?.ivPoke?.visibility = View.GONE
                activity.binding?.viewPokeClose?.visibility = View.GONE
            }
            1 -> activity.selectedAgent()?.let { open("agent.ui.detail.AgentDetailActivity").putExtra("agent_info", it).start() }
            2 -> activity.selectedAgent()?.let { open("agent.ui.clock.VoiceLoadingActivity").putExtra("agent_info", it).start() }
            3 -> open("user.ui.mine.AccountSecurityActivity").start()
            4 -> ActivityNavigator.navigate(activity, "/user_page/member_center", null)
            5 -> open("user.ui.mine.DesktopPetActivity").start()
            6 -> open("agent.ui.plan.PlanCalendarActivity").start()
            7 -> activity.viewModel?.loadData()
            8 -> ActivityNavigator.navigate(activity, "/user_page/login", null)
        }
    }

    /**
     * Builds an explicit intent by prefixing the app's package to a short class name, so the
     * target screen needs no compile-time reference; a name that matches no activity fails only
     * when the intent is started.
     */
    private fun open(screen: String): Intent = Intent().setClassName(activity, "com.ellelin.accompany.$screen")

    private fun Intent.start() = activity.startActivity(this)
}
