package userstate

import api.ApiClient
import config.AppConfig
import config.AppPreferences
import store.MmkvStore

/**
 * The user's session: [session] while logged in, saved in [store] (DefaultMMKV) and restored at start
 * by UserComponent; the app's settings and server config.
 */
object ViewUtils {
    @JvmField
    var initialized = false

    @JvmField
    var store: MmkvStore? = null

    /** Null while logged out. */
    @JvmField
    var session: UserSession? = null

    /** The server's config (languages, …). */
    @JvmStatic
    val state: AppConfig
        get() = AppConfig

    /** Settings kept on the device. */
    @JvmStatic
    val config: AppPreferences?
        get() = AppConfig.preferences

    /** Restores the saved session; a value that does not parse leaves the user logged out. */
    @JvmStatic
    fun restore(value: String) {
        session = runCatching { ApiClient.gson.fromJson(value, UserSession::class.java) }.getOrNull()
    }

    /** Saves [session] (null removes it). */
    @JvmStatic
    fun save() {
        store?.preference?.set(session?.let { ApiClient.gson.toJson(it) })
    }

    @JvmStatic
    fun token(): String? = session?.user?.accessToken

    @JvmStatic
    fun isLoggedIn(): Boolean = !token().isNullOrEmpty()

    @JvmStatic
    fun hasLogin(): Boolean = isLoggedIn()

    /** The desktop pet widget shows the logged-in user's pets. */
    @JvmStatic
    fun shouldShowWidget(): Boolean = isLoggedIn() && !session?.petsJson.isNullOrEmpty()

    /** Keeps the view below the status bar: its top padding grows by the bar's height. */
    @JvmStatic
    fun fitStatusBar(view: android.view.View?) {
        view ?: return
        view.setPadding(view.paddingLeft, view.paddingTop + screen.ViewUtils.getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
    }
}
