/*
 * Each LiveEvent is created on the first access of its lazy and then shared by every caller.
 */
package events

import util.LiveEvent

/** Login and logout of the session (account.UserServiceImpl posts them). */
object UserEvents {
    @JvmField
    val loginEvent: Lazy<LiveEvent> = lazy { LiveEvent() }

    @JvmField
    val logoutEvent: Lazy<LiveEvent> = lazy { LiveEvent() }
}
