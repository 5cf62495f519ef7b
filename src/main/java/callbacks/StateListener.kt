/*
 * A single-method interface, so a Kotlin lambda can serve as the listener.
 */
package callbacks

import audio.PlayerState

/** Told each time an audio player's state changes. */
fun interface StateListener {
    fun invoke(state: PlayerState)
}
