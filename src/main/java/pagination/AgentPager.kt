/*
 * Sends a position to callback at once and then to endCallback on a later turn of the main thread.
 */
package pagination

import android.os.Handler
import android.os.Looper

/**
 * Moves the home screen's agent list to one position: [callback] selects it at once, [endCallback]
 * runs once the list has laid out the change. [release] drops what is still pending.
 */
class AgentPager {
    var callback: ((Int) -> Unit)? = null
    var endCallback: ((Int) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())

    fun start(position: Int) {
        // A new start cancels the pending endCallback of the previous start, so only the latest
        // position reaches it.
        handler.removeCallbacksAndMessages(null)
        callback?.invoke(position)
        // endCallback is read when the post runs, so calling release before then means nothing
        // runs.
        handler.post { endCallback?.invoke(position) }
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        callback = null
        endCallback = null
    }
}
