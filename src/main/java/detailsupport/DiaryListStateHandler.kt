/*
 * One class serves as either the start or the end callback, depending on case. Only cases 0 and 2
 * show the loading dialog. Only cases 1 and 3 dismiss it and pass the error, which may be null, to
 * ToastUtils.showText.
 */
package detailsupport

import callback.EndCallback
import callback.StartCallback
import com.ellelin.accompany.agent.ui.detail.DiaryListActivity
import toast.ToastUtils

/**
 * The diary list's requests: 0/1 a month's diaries start and end, 2/3 the months' (the loading dialog
 * while they go; a failure's message).
 */
class DiaryListStateHandler(private val activity: DiaryListActivity, private val case: Int) : StartCallback, EndCallback {
    override fun onStart() {
        if (case == 0 || case == 2) activity.showLoading()
    }

    override fun onEnd(error: String?) {
        if (case == 1 || case == 3) {
            activity.dismissLoading()
            ToastUtils.showText(error)
        }
    }
}
