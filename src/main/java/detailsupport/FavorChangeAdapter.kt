/*
 * Binds favour records into the screen's recycler view through PagedList. attach hooks the list to
 * the binding's rv, and bind fills one row. loadPage asks the view model for a page. The results
 * come back through onPage and show, and the load state through FavorChangeStateHandler's
 * onLoadStart and onLoadEnd.
 */
package detailsupport

import android.widget.TextView
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.FavorChangeListActivity
import com.renmetor.apis.data.entity.response.FavorChange
import item.ItemEvent
import paging.PagedList

/**
 * The favour list of FavorChangeListActivity: the records (a gain in [increaseColor], a loss in
 * [decreaseColor]) in a paged list.
 */
class FavorChangeAdapter(
    private val activity: FavorChangeListActivity,
    private val increaseColor: Int,
    private val decreaseColor: Int
) : PagedList<FavorChange>() {

    fun attach(activity: FavorChangeListActivity) {
        // Without a binding or rv, it returns before attaching anything.
        attach(activity, activity.binding?.rv ?: return, R.layout.agent_item_favor_change)
    }

    override fun bind(event: ItemEvent) {
        val record = event.data as FavorChange
        // A missing change counts as 0.
        val change = record.favorChange ?: 0
        event.holder.helper.setText(R.id.tv_target, activity.getString(R.string.agent_favor_target_s, record.target ?: ""))
        event.holder.helper.setText(R.id.tv_time, record.createTime ?: "")
        (event.holder.helper.getView(R.id.tv_favor) as TextView).apply {
            // Zero and gains get a plus sign and the gain colour, so 5 gives "+5" and 0 gives
            // "+0". A loss keeps its own minus sign, so -3 gives "-3".
            text = if (change >= 0) "+$change" else "$change"
            setTextColor(if (change >= 0) increaseColor else decreaseColor)
        }
    }

    override fun loadPage(page: Int) {
        // The request is skipped while the view model is null.
        activity.viewModel?.loadRecords(page)
    }

    /** Loads the first page again. */
    fun loadStart(activity: FavorChangeListActivity) = reload()
}
