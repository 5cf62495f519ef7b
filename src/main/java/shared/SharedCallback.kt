package shared

import callback.StartCallback

/** Callbacks that need nothing of a screen. 29: a request's start that shows nothing. */
class SharedCallback(private val case: Int) : StartCallback {
    override fun onStart() {
        when (case) {
            29 -> Unit
        }
    }
}
