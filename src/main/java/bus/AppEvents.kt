/*
 * Holds app-wide event channels; the two public ones are lazy, so each is only built when
 * something first reads it.
 */
package bus

import kotlinx.coroutines.flow.MutableSharedFlow
import util.LiveEvent

/** App-wide events the home screen reloads on. */
object AppEvents {
    /**
     * Unlike the lazy channels, this one is built with the object, and mainEvent always returns
     * this same instance.
     */
    private val main = LiveEvent()

    @JvmField
    val refreshEvent: Lazy<LiveEvent> = lazy { LiveEvent() }

    /** What the user picked in a SingleChoiceActivity (a LanguageInfo or a ChosenVoice). */
    @JvmField
    val choiceEvents: Lazy<MutableSharedFlow<Any?>> = lazy { MutableSharedFlow(extraBufferCapacity = 1) }

    @JvmStatic
    fun mainEvent(): LiveEvent = main
}
