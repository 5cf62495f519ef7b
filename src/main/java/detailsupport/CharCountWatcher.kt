/*
 * Updates the diary counter after every edit; only case 1 acts, and the two earlier callbacks are
 * empty.
 */
package detailsupport

import android.text.Editable
import android.text.TextWatcher
import com.ellelin.accompany.agent.ui.detail.WriteDiaryActivity

/** Text changes on a screen: 1 the diary being written, whose length the counter shows. */
class CharCountWatcher(private val activity: WriteDiaryActivity, private val case: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as 0. Without a binding or counter view, nothing is set.
        if (case == 1) activity.binding?.tvCurrentCharNum?.text = (s?.length ?: 0).toString()
    }
}
