/*
 * Guards one request with a timeout posted to the main looper. start resets any earlier request.
 * Whichever of succeed, fail or the timeout comes first clears pending, so any later result is
 * ignored.
 */
package agent

import android.os.Handler
import android.os.Looper

/**
 * One pending request to the voice/AI service: [onStart] when it is sent, then either
 * [onSuccess] with the answer or [onFailure] with a message (null after the timeout), once, on the
 * main thread. [cancel] drops whatever is pending.
 */
class PokeScheduler @JvmOverloads constructor(
    val timeoutMillis: Long = 15000L,
    var onStart: (() -> Unit)? = null,
    var onSuccess: ((OpeningScene) -> Unit)? = null,
    var onFailure: ((String?) -> Unit)? = null
) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The timeout reports a null message, which callers can tell apart from a service error.
     */
    private val timeout = Runnable { fail(null) }

    /** True from [start] until the answer, the failure, the timeout or [cancel]. */
    var pending = false
        private set

    fun start() {
        // Cancelling first removes an earlier request's timeout, so it cannot end this one.
        cancel()
        pending = true
        onStart?.invoke()
        handler.postDelayed(timeout, timeoutMillis)
    }

    fun succeed(scene: OpeningScene) {
        if (!pending) return
        // Cancelling before the callback means a start called from inside the callback is not
        // undone afterwards.
        cancel()
        onSuccess?.invoke(scene)
    }

    fun fail(message: String?) {
        if (!pending) return
        cancel()
        onFailure?.invoke(message)
    }

    fun cancel() {
        pending = false
        handler.removeCallbacks(timeout)
    }
}
