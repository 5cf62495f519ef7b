package bus

import util.LiveEvent

/** App-wide events the home screen reloads on. */
object AppEvents {
    private val main = LiveEvent()

    @JvmField
    val refreshEvent: Lazy<LiveEvent> = lazy { LiveEvent() }

    @JvmStatic
    fun mainEvent(): LiveEvent = main
}
