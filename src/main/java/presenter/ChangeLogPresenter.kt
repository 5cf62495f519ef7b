package presenter

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import callback.LoadMoreListener
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.ellelin.accompany.user.R
import com.ellelin.accompany.user.ui.vip.EndorphinChangeLogActivity
import com.renmetor.apis.data.entity.response.EndorphinChangeInfo
import item.ItemEvent
import livedata.ObservableData
import paging.PageInfo
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import toast.ToastUtils

/**
 * The endorphin records of EndorphinChangeLogActivity in its stateful list: a page at a time through
 * the footer; the first page's loading, error (tap to retry) and empty states.
 */
class ChangeLogPresenter(private val activity: EndorphinChangeLogActivity) {
    val records = ArrayList<EndorphinChangeInfo>()
    val adapter = ReasonAdapter(records)
    val pageInfo = PageInfo()
    var loadMore: LoadMoreDecoration? = null
    var status: StatusLayoutManager? = null

    fun attach(activity: EndorphinChangeLogActivity) {
        val srv = activity.binding?.srv ?: return
        srv.setEnableLoadMore(false)
        val gain = ContextCompat.getColor(activity, R.color.user_endorphin_gain)
        val loss = ContextCompat.getColor(activity, R.color.user_endorphin_loss)
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.user_item_endorphin_change) {
            override fun bindData(event: ItemEvent) {
                val record = event.data as EndorphinChangeInfo
                val change = record.endorphinChange ?: 0
                event.holder.helper.setText(R.id.tv_reason, record.mark?.toString() ?: activity.getString(R.string.user_endorphin_change))
                event.holder.helper.setText(R.id.tv_time, record.createTime ?: "")
                (event.holder.helper.getView(R.id.tv_change) as TextView).apply {
                    text = if (change >= 0) "+$change" else "$change"
                    setTextColor(if (change >= 0) gain else loss)
                }
            }
        })
        adapter.setConfig(AdapterConfig(builder))
        srv.dataView.layoutManager = LinearLayoutManager(activity)
        srv.dataView.adapter = adapter
        loadMore = LoadMoreDecoration(activity).also {
            it.attach(srv.dataView, activity)
            it.loadMoreListener = LoadMoreListener { activity.viewModel?.load(pageInfo.page + 1) }
        }
        status = StatusLayoutBuilder().apply {
            contentView = srv.stateContainer
            addViews(srv.dataView)
        }.build().also { it.errorView.setOnErrorClickListener { load(activity) } }
        val vm = activity.viewModel ?: return
        vm.records.observe(activity) {
            records.clear()
            records.addAll(it)
            adapter.notifyDataSetChanged()
        }
        vm.loadState.observe(activity) { state ->
            when (state.status) {
                ObservableData.START -> if (pageInfo.refreshing) status?.showState(StatusLayoutManager.LOADING)
                ObservableData.SUCCESS -> {
                    pageInfo.page = state.data?.pageIndex ?: pageInfo.page
                    loadMore?.setState(if (state.data?.hasMore() == true) 2 else 4)
                }
                ObservableData.FINISH -> onLoadEnd(state.message)
            }
        }
    }

    /** Loads the first page again. */
    fun load(activity: EndorphinChangeLogActivity) {
        pageInfo.reset(true)
        activity.viewModel?.load(PageInfo.FIRST_PAGE)
    }

    /** A failed first page shows the error state, a failed later page the footer's retry. */
    private fun onLoadEnd(error: String?) {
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
