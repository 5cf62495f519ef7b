/*
 * Connects the activity's view model to a PagedList. attach binds the list to the screen's refresh
 * view and row layout, sends records to show, and maps the load state's START, SUCCESS and FINISH
 * onto the paging callbacks. The base class asks for pages through loadPage and draws rows through
 * bind.
 */
package presenter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellelin.accompany.user.R
import com.ellelin.accompany.user.ui.vip.EndorphinChangeLogActivity
import com.renmetor.apis.data.entity.response.EndorphinChangeInfo
import item.ItemEvent
import livedata.ObservableData
import paging.PagedList

/**
 * The endorphin records of EndorphinChangeLogActivity in its paged list.
 */
class ChangeLogPresenter(private val activity: EndorphinChangeLogActivity) : PagedList<EndorphinChangeInfo>() {
    /**
     * Both colours are resolved once, from the activity passed to the constructor.
     */
    private val gain = ContextCompat.getColor(activity, R.color.user_endorphin_gain)
    private val loss = ContextCompat.getColor(activity, R.color.user_endorphin_loss)

    fun attach(activity: EndorphinChangeLogActivity) {
        // Without a binding, attach returns here and adds no observers.
        attach(activity, activity.binding?.srv ?: return, R.layout.user_item_endorphin_change)
        val vm = activity.viewModel ?: return
        vm.records.observe(activity) { show(it) }
        vm.loadState.observe(activity) { state ->
            when (state.status) {
                ObservableData.START -> onLoadStart()
                ObservableData.SUCCESS -> onPage(state.data)
                ObservableData.FINISH -> onLoadEnd(state.message)
            }
        }
    }

    override fun bind(event: ItemEvent) {
        val record = event.data as EndorphinChangeInfo
        // A missing change counts as 0, which shows as "+0" in the gain colour.
        val change = record.endorphinChange ?: 0
        event.holder.helper.setText(R.id.tv_reason, record.mark?.toString() ?: activity.getString(R.string.user_endorphin_change))
        event.holder.helper.setText(R.id.tv_time, record.createTime ?: "")
        (event.holder.helper.getView(R.id.tv_change) as TextView).apply {
            // For example, 5 shows "+5" and -3 shows "-3", its sign coming from the number itself.
            text = if (change >= 0) "+$change" else "$change"
            setTextColor(if (change >= 0) gain else loss)
        }
    }

    override fun loadPage(page: Int) {
        activity.viewModel?.load(page)
    }

    /** Loads the first page again. */
    fun load(activity: EndorphinChangeLogActivity) = reload()
}
