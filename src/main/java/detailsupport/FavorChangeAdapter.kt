package detailsupport

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import callback.LoadMoreListener
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.detail.FavorChangeListActivity
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.FavorChange
import item.ItemEvent
import paging.PageInfo
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import toast.ToastUtils

/**
 * The favour list of FavorChangeListActivity: the records (a gain in [increaseColor], a loss in
 * [decreaseColor]), a page at a time through the footer; the first page's loading, error (tap to
 * retry) and empty states.
 */
class FavorChangeAdapter(
    private val activity: FavorChangeListActivity,
    private val increaseColor: Int,
    private val decreaseColor: Int
) {
    val records = ArrayList<FavorChange>()
    val adapter = ReasonAdapter(records)
    val pageInfo = PageInfo()
    var loadMore: LoadMoreDecoration? = null
    var status: StatusLayoutManager? = null

    fun attach(activity: FavorChangeListActivity) {
        val srv = activity.binding?.rv ?: return
        srv.setEnableLoadMore(false)
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.agent_item_favor_change) {
            override fun bindData(event: ItemEvent) {
                val record = event.data as FavorChange
                val change = record.favorChange ?: 0
                event.holder.helper.setText(R.id.tv_target, activity.getString(R.string.agent_favor_target_s, record.target ?: ""))
                event.holder.helper.setText(R.id.tv_time, record.createTime ?: "")
                (event.holder.helper.getView(R.id.tv_favor) as TextView).apply {
                    text = if (change >= 0) "+$change" else "$change"
                    setTextColor(if (change >= 0) increaseColor else decreaseColor)
                }
            }
        })
        adapter.setConfig(AdapterConfig(builder))
        srv.dataView.layoutManager = LinearLayoutManager(activity)
        srv.dataView.adapter = adapter
        loadMore = LoadMoreDecoration(activity).also {
            it.attach(srv.dataView, activity)
            it.loadMoreListener = LoadMoreListener { activity.viewModel?.loadRecords(pageInfo.page + 1) }
        }
        status = StatusLayoutBuilder().apply {
            contentView = srv.stateContainer
            addViews(srv.dataView)
        }.build().also { it.errorView.setOnErrorClickListener { loadStart(activity) } }
    }

    /** Loads the first page again. */
    fun loadStart(activity: FavorChangeListActivity) {
        pageInfo.reset(true)
        activity.viewModel?.loadRecords(PageInfo.FIRST_PAGE)
    }

    fun onLoadStart() {
        if (pageInfo.refreshing) status?.showState(StatusLayoutManager.LOADING)
    }

    fun onPage(page: BasePageInfo<*>?) {
        pageInfo.page = page?.pageIndex ?: pageInfo.page
        loadMore?.setState(if (page?.hasMore() == true) 2 else 4)
    }

    fun show(list: List<FavorChange>) {
        records.clear()
        records.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /** A failed first page shows the error state, a failed later page the footer's retry. */
    fun onLoadEnd(error: String?) {
        if (error != null && !pageInfo.refreshing) {
            loadMore?.setState(3)
            ToastUtils.showText(error)
        } else {
            status?.showState(if (error != null) StatusLayoutManager.ERROR
                else if (records.isEmpty()) StatusLayoutManager.EMPTY else StatusLayoutManager.CONTENT)
        }
        pageInfo.refreshing = false
    }
}
