/*
 * A fun interface, so a lambda can implement it; implementations cast player.
 */
package audiosource

import android.content.Context

/**
 * Gives a freshly created or reused player its source; false when there is nothing to play.
 */
fun interface PlayerPreparer {
    fun prepare(context: Context, player: Any?): Boolean
}
