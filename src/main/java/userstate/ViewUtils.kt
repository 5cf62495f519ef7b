/*
 * Holds the process-wide login state along with one view helper. restore parses the saved JSON
 * into session, save writes it back through store, and every login check derives from the
 * session's access token. save does nothing until store is set. fitStatusBar pads a view below the
 * status bar and remembers each view's original top padding in a weak map.
 */
package userstate

import api.ApiClient
import config.AppConfig
import config.AppPreferences
import store.MmkvStore
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import screen.WindowInsetsManager
import java.util.WeakHashMap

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
        // runCatching catches any exception from Gson, so a corrupt saved value leaves session
        // null instead of failing start-up.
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

    /**
     * Weak keys let a view that is gone be collected together with its remembered padding.
     */
    private val paddingTops = WeakHashMap<View, Int>()

    /**
     * Keeps the view below the status bar: its top padding becomes its own (from the first call) plus
     * the status bar's height, so fitting again changes nothing; its insets are followed
     * (WindowInsetsManager).
     */
    @JvmStatic
    fun fitStatusBar(view: View?) {
        view ?: return
        // getOrPut records the padding only the first time a view is seen. With an original
        // padding of 16 and a bar of 24 the top becomes 40, and a second call still gives 16 + 24,
        // not 40 + 24.
        val top = paddingTops.getOrPut(view) { view.paddingTop }
        // A view that is not attached has no root insets, so the height from screen.ViewUtils is
        // used instead.
        val bar = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top
            ?: screen.ViewUtils.getStatusBarHeight(view.context)
        view.setPadding(view.paddingLeft, top + bar, view.paddingRight, view.paddingBottom)
        WindowInsetsManager.watch(view)
    }
}
