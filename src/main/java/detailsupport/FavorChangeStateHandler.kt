/*
 * Forwards a request's start and its end, with the error text if any, to the adapter. Nothing
 * happens while the adapter is null.
 */
package detailsupport

import callback.EndCallback
import callback.StartCallback
import com.ellelin.accompany.agent.ui.detail.FavorChangeListActivity

/** A page of favour records: its start and end go to the screen's list (FavorChangeAdapter). */
class FavorChangeStateHandler(private val activity: FavorChangeListActivity) : StartCallback, EndCallback {
    override fun onStart() {
        activity.favorAdapter?.onLoadStart()
    }

    override fun onEnd(error: String?) {
        activity.favorAdapter?.onLoadEnd(error)
    }
}
