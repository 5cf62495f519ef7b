/*
 * Called with the keyboard height, and only case 1 acts. It sets the scroll view's bottom margin
 * to that height when it is positive, and to bottomMargin otherwise, then requests layout.
 */
package detailsupport

import android.view.ViewGroup
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity

/**
 * Keyboard height changes: 1 the diary's scroll view keeps its bottom above an open keyboard and gets
 * its own [bottomMargin] back when it closes.
 */
class KeyboardMarginHandler(private val activity: WriteDiaryActivity, private val bottomMargin: Int, private val case: Int) :
    (Int) -> Unit {
    override fun invoke(keyboardHeight: Int) {
        if (case != 1) return
        val sc = activity.binding?.sc ?: return
        (sc.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = if (keyboardHeight > 0) keyboardHeight else bottomMargin
        sc.requestLayout()
    }
}
