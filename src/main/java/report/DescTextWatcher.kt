/*
 * Only afterTextChanged does work, writing the current length over 200 into the counter. For
 * example, 57 characters show "57/200"; a null binding or counter leaves it unchanged.
 */
package report

import android.text.Editable
import android.text.TextWatcher
import com.ellelin.accompany.user.ui.report.CreateReportActivity

/** Counts the description's characters as they are typed, against the 200 its filter allows. */
class DescTextWatcher(private val activity: CreateReportActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.binding?.tvDescCharCount?.text = "${s?.length ?: 0}/200"
    }
}
