/*
 * Runs a paged list from start to end. attach wires the adapter, the load-more footer and the
 * status layout. reload and the footer ask the subclass for pages through loadPage, and the
 * request's start, page info, records and end are fed into onLoadStart, onPage, show and
 * onLoadEnd. pageInfo is the shared state: refreshing marks a first-page request from reload until
 * onLoadEnd clears it. Until attach runs, loadMore and status are null, and the handlers skip
 * them.
 */
package paging

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import adapter.ViewBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import callback.LoadMoreListener
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.belnovan.app.adapter.srv.StatefulRecyclerView
import com.renmetor.apis.data.entity.response.BasePageInfo
import item.ItemEvent
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import toast.ToastUtils

/**
 * A list of records in a StatefulRecyclerView, a page at a time through the load-more footer; the
 * first page's loading, error (tap to retry) and empty states. Subclasses bind a record and ask for a page.
 */
abstract class PagedList<T> {
    val records = ArrayList<T>()
    val adapter = ReasonAdapter(records)
    val pageInfo = PageInfo()
    var loadMore: LoadMoreDecoration? = null
    var status: StatusLayoutManager? = null

    /** Asks for one page of records. */
    abstract fun loadPage(page: Int)

    /** Shows one record in its cell. */
    abstract fun bind(event: ItemEvent)

    fun attach(activity: AppCompatActivity, srv: StatefulRecyclerView, itemLayout: Int) {
        // The view's own load-more is switched off; the footer decoration attached below takes its
        // place.
        srv.setEnableLoadMore(false)
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(itemLayout) {
            override fun bindData(event: ItemEvent) = bind(event)
        })
        adapter.setConfig(AdapterConfig(builder))
        srv.dataView.layoutManager = LinearLayoutManager(activity)
        srv.dataView.adapter = adapter
        loadMore = LoadMoreDecoration(activity).also {
            it.attach(srv.dataView, activity)
            // Asks for the page after the last one recorded by onPage. Since the counter moves
            // only when a page arrives, a failed page is asked for again with the same number.
            it.loadMoreListener = LoadMoreListener { loadPage(pageInfo.page + 1) }
        }
        status = StatusLayoutBuilder().apply {
            contentView = srv.stateContainer
            addViews(srv.dataView)
        }.build().also { it.errorView.setOnErrorClickListener { reload() } }
    }

    /** Loads the first page again. */
    fun reload() {
        pageInfo.reset(true)
        loadPage(PageInfo.FIRST_PAGE)
    }

    fun onLoadStart() {
        if (pageInfo.refreshing) status?.showState(StatusLayoutManager.LOADING)
    }

    fun onPage(page: BasePageInfo<*>?) {
        // The server's page index is taken when present, otherwise the old one is kept. For
        // example, after page 3 arrives the footer next asks for page 4.
        pageInfo.page = page?.pageIndex ?: pageInfo.page
        loadMore?.setState(if (page?.hasMore() == true) 2 else 4)
    }

    fun show(list: List<T>) {
        // This replaces every record, so to add a later page the caller passes the whole combined
        // list.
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
            // A successful later page also reaches this branch and shows the content state again.
            status?.showState(if (error != null) StatusLayoutManager.ERROR
                else if (records.isEmpty()) StatusLayoutManager.EMPTY else StatusLayoutManager.CONTENT)
        }
        pageInfo.refreshing = false
    }
}
