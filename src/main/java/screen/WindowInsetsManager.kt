/*
 * Shares the system bar sizes app-wide as LiveData. watch installs an insets listener on a view,
 * and each insets pass updates both values. The status bar value is read-only through
 * getStatusBarEvent, while navigationBarEvent is exposed as mutable.
 */
package screen

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.WeakHashMap

/**
 * The system bars' sizes as events: the status bar's height (getStatusBarEvent) and the navigation
 * bar's (navigationBarEvent), each sent when it changes in the insets of a view being [watch]ed.
 */
object WindowInsetsManager {
    private val statusBarEvent = MutableLiveData<Int>()

    @JvmField
    val navigationBarEvent = MutableLiveData<Int>()
    /**
     * Weak keys let watched views be garbage-collected. When put returns a previous value, the
     * view is already being watched.
     */
    private val watched = WeakHashMap<View, Boolean>()

    @JvmStatic
    fun getStatusBarEvent(): LiveData<Int> = statusBarEvent

    /** Follows the view's window insets (once per view). */
    @JvmStatic
    fun watch(view: View) {
        if (watched.put(view, true) != null) return
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            val status = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Setting a value only when it changes keeps observers from hearing the same size
            // twice. Both values start null, so the first pass always sends.
            if (statusBarEvent.value != status) statusBarEvent.value = status
            if (navigationBarEvent.value != navigation) navigationBarEvent.value = navigation
            insets
        }
    }
}
