/*
 * Click listener that, for case 11, reads the diary text from the owning WriteDiaryActivity's
 * binding and hands it to that activity's view model.
 */
package action

import android.view.View
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity
import toast.ToastUtils

/** Taps by case: 11 submits the diary being written (an empty one is refused). */
class IndexedAction(private val case: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (case != 11) return
        // The cast throws ClassCastException if case 11 is built with any other owner.
        val activity = owner as WriteDiaryActivity
        // A missing binding or field yields an empty string, so it is refused like blank text; for
        // example, "  " trims to empty.
        val text = activity.binding?.et?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            ToastUtils.show(R.string.agent_diary_is_empty)
            return
        }
        activity.viewModel?.save(text)
    }
}
