/*
 * Immutable, so one DEFAULT without looping can be shared; @JvmOverloads adds a no-argument
 * constructor for Java.
 */
package audio

/**
 * How a prepared source plays: [looping] repeats it.
 */
class PlaybackConfig @JvmOverloads constructor(@JvmField val looping: Boolean = false) {
    companion object {
        @JvmField
        val DEFAULT = PlaybackConfig()
    }
}
