/*
 * Runs a one-second tick loop on the main looper's handler and reports state changes, ticks and
 * the target being reached through three optional listeners. prepare posts PrepareTask, whose
 * listener normally calls start; start resets Ticker and posts it; each Ticker run re-posts itself
 * a second later until stop sets its flag and removes it.
 */
package timer

import android.os.Handler
import android.os.Looper
import progress.RunState

/**
 * The focus timer: PENDING, then PREPARING for a moment, then RUNNING with one tick a second
 * until [stop] (FINISHED). [finishListener] is told once when the elapsed time reaches
 * [totalSeconds]; the timer keeps running until it is stopped.
 */
class FocusTimer {
    val handler = Handler(Looper.getMainLooper())
    var state = RunState.PENDING
        private set
    var totalSeconds = 0
    val ticker = Ticker(this)
    val prepareTask = PrepareTask(this)

    var stateListener: ((RunState) -> Unit)? = null
    var tickListener: ((Int) -> Unit)? = null
    var finishListener: (() -> Unit)? = null

    fun isState(s: RunState) = state == s

    fun changeState(s: RunState) {
        // Setting the current state again is ignored, so stateListener never hears a repeat.
        if (state == s) return
        state = s
        stateListener?.invoke(s)
    }

    /** PENDING -> PREPARING; after [delayMillis] the listener runs (it usually calls [start]). */
    fun prepare(delayMillis: Long, listener: () -> Unit) {
        if (!isState(RunState.PENDING)) return
        prepareTask.listener = listener
        changeState(RunState.PREPARING)
        handler.postDelayed(prepareTask, delayMillis)
    }

    fun start() {
        // Also allowed straight from PENDING, so a caller may skip the delay; a FINISHED timer
        // cannot be restarted.
        if (state == RunState.RUNNING || state == RunState.FINISHED) return
        ticker.elapsedSeconds = 0
        ticker.stopped = false
        changeState(RunState.RUNNING)
        handler.postDelayed(ticker, 1000L)
    }

    /** Ends a running timer; in any other state nothing changes. */
    fun stop() {
        if (state != RunState.RUNNING) return
        ticker.stopped = true
        handler.removeCallbacks(ticker)
        changeState(RunState.FINISHED)
    }

    class Ticker(val controller: FocusTimer) : Runnable {
        var elapsedSeconds = 0
        var stopped = true

        override fun run() {
            if (stopped) return
            elapsedSeconds++
            controller.tickListener?.invoke(elapsedSeconds)
            // Fires on equality only, so once per run: with totalSeconds 1500 it fires on the
            // 1500th tick; with 0 it never fires, since the first tick already counts 1.
            if (elapsedSeconds == controller.totalSeconds) controller.finishListener?.invoke()
            // Checked again because a listener called above may have stopped the timer, and
            // re-posting would revive the loop.
            if (!stopped) controller.handler.postDelayed(this, 1000L)
        }
    }

    class PrepareTask(val controller: FocusTimer) : Runnable {
        var listener: (() -> Unit)? = null

        override fun run() {
            listener?.invoke()
        }
    }
}
