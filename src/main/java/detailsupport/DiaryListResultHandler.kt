/*
 * Handles two results, and both stop if the view model is null. Case 0 replaces the activity's
 * items with the month's non-null entries, refreshes the adapter and shows vm.month followed by 月.
 * Case 1 builds the month picker: this month plus the returned months, newest first, each row
 * loading that month's diaries when tapped.
 */
package detailsupport

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import callback.DataCallback
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.DiaryListActivity
import dialogs.DialogParams
import java.util.Calendar

/**
 * What the diary list's requests brought: 0 the month's diaries, shown with the month; 1 the months
 * that have diaries (and this month), offered in the month picker.
 */
class DiaryListResultHandler<T>(private val activity: DiaryListActivity, private val case: Int) : DataCallback<T> {
    override fun onData(data: T) {
        val vm = activity.viewModel ?: return
        when (case) {
            0 -> {
                activity.items.clear()
                (data as List<*>?)?.filterNotNullTo(activity.items)
                activity.adapter.notifyDataSetChanged()
                activity.binding?.tvDate?.text = "${vm.month}月"
            }
            1 -> {
                val now = Calendar.getInstance()
                // This month is always offered, even with no diaries, and a duplicate of it
                // collapses. Strings in fixed-width yyyy-MM form sort by text in the same order as
                // by time, so sortedDescending puts the latest month first.
                val months = (listOf(String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)) +
                    (data as List<*>?).orEmpty().map { it.toString() }).distinct().sortedDescending()
                // Closes a picker still open from an earlier request before a new one replaces
                // activity.dialog.
                activity.dialog?.dismiss()
                val dialog = DialogParams.of(activity, R.layout.agent_dialog_choose_month, R.id.cl_root)
                val list = dialog.findViewById<LinearLayout>(R.id.ll_months)
                for (month in months) {
                    val item = LayoutInflater.from(activity).inflate(R.layout.agent_item_month, list, false) as TextView
                    // A yyyy-MM value reads as yyyy年MM月, with the month keeping its leading zero.
                    item.text = month.replace("-", "年") + "月"
                    item.setOnClickListener {
                        dialog.dismiss()
                        // Takes the year from characters 0 to 3 and the month from 5 to 6. A value
                        // not in yyyy-MM form throws here.
                        vm.loadDiaries(month.substring(0, 4).toInt(), month.substring(5, 7).toInt())
                    }
                    list.addView(item)
                }
                // Kept so the next months result can dismiss this dialog.
                activity.dialog = dialog
                dialog.show()
            }
        }
    }
}
