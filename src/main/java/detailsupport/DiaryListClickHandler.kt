/*
 * Turns each tap into a call on the diary list's view model. Nothing happens while the view model
 * is null.
 */
package detailsupport

import android.content.Intent
import android.view.View
import com.ellelin.accompany.agent.ui.detail.DiaryListActivity
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity
import java.util.Calendar

/** The diary list's taps: 0 write a diary, 1 the month picker (the months that have diaries), 2 this month. */
class DiaryListClickHandler(private val activity: DiaryListActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val vm = activity.viewModel ?: return
        when (case) {
            // The writing screen gets the agent's id under "soul_id".
            0 -> activity.startActivity(Intent(activity, WriteDiaryActivity::class.java).putExtra("soul_id", vm.soulId))
            1 -> vm.loadMonths()
            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; March is 2 and becomes 3.
            2 -> Calendar.getInstance().let { vm.loadDiaries(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1) }
        }
    }
}
