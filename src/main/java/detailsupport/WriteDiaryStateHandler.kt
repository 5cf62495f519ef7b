/*
 * Shows the loading dialog when a save starts. When it ends, always dismisses the dialog and
 * passes the error, which may be null, to ToastUtils.showText.
 */
package detailsupport

import callback.EndCallback
import callback.StartCallback
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity
import toast.ToastUtils

/** Saving a diary: the loading dialog while it goes; a failure's message. */
class WriteDiaryStateHandler(private val activity: WriteDiaryActivity) : StartCallback, EndCallback {
    override fun onStart() = activity.showLoading()

    override fun onEnd(error: String?) {
        activity.dismissLoading()
        ToastUtils.showText(error)
    }
}
