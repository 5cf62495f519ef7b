/*
 * setupViews builds the list once: load-more is off, each record binds into one row layout, and a
 * StatusLayoutManager wraps the list so a tap on its error view reloads. observeData maps the view
 * model's states onto that list. START shows loading and SUCCESS replaces the records; FINISH
 * shows error when a message came, and otherwise empty or content.
 */
package report

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import adapter.ViewBinder
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellelin.accompany.user.R
import com.ellelin.accompany.user.ui.report.ReportRecordsActivity
import com.renmetor.apis.data.entity.response.ReportRecord
import item.ItemEvent
import livedata.ObservableData
import status.StatusLayoutBuilder
import status.StatusLayoutManager

/**
 * The user's reports in ReportRecordsActivity's stateful list: each one's reasons, description, time and how
 * it was handled; loading, error (tap to retry) and empty states.
 */
class ReportRecordsPresenter(private val activity: ReportRecordsActivity) {
    val records = ArrayList<ReportRecord>()
    val adapter = ReasonAdapter(records)
    var status: StatusLayoutManager? = null

    fun setupViews(activity: ReportRecordsActivity) {
        // Without a binding nothing is built and status stays null, so the safe calls on status
        // later do nothing.
        val srv = activity.binding?.srv ?: return
        srv.setEnableLoadMore(false)
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.user_item_report_record) {
            override fun bindData(event: ItemEvent) {
                val record = event.data as ReportRecord
                event.holder.helper.setText(R.id.tv_reason, record.reasonStr ?: "")
                event.holder.helper.setText(R.id.tv_status, record.processStatus ?: "")
                event.holder.helper.setText(R.id.tv_desc, record.description ?: "")
                // The count fills the string resource's argument; a null image list counts as 0.
                event.holder.helper.setText(R.id.tv_images, activity.getString(R.string.user_report_images, record.images?.size ?: 0))
                event.holder.helper.setText(R.id.tv_time, record.createTime ?: "")
                event.holder.helper.setText(R.id.tv_result, record.processResult ?: "")
                // The result line is hidden while there is no processing result.
                event.holder.helper.setVisible(R.id.tv_result, !record.processResult.isNullOrEmpty())
            }
        })
        adapter.setConfig(AdapterConfig(builder))
        srv.dataView.layoutManager = LinearLayoutManager(activity)
        srv.dataView.adapter = adapter
        status = StatusLayoutBuilder().apply {
            contentView = srv.stateContainer
            addViews(srv.dataView)
        }.build().also { it.errorView.setOnErrorClickListener { activity.viewModel?.loadRecords() } }
    }

    /** Shows the records as they come, and asks the server for them. */
    fun observeData(activity: ReportRecordsActivity) {
        val vm = activity.viewModel ?: return
        vm.records.observe(activity) { state ->
            when (state.status) {
                ObservableData.START -> status?.showState(StatusLayoutManager.LOADING)
                ObservableData.SUCCESS -> {
                    // The adapter holds this very list, so it is refilled in place rather than
                    // replaced.
                    records.clear()
                    records.addAll(state.data ?: emptyList())
                    adapter.notifyDataSetChanged()
                }
                // An error message wins even when records from an earlier load are still listed.
                ObservableData.FINISH -> status?.showState(if (state.message != null) StatusLayoutManager.ERROR
                    else if (records.isEmpty()) StatusLayoutManager.EMPTY else StatusLayoutManager.CONTENT)
            }
        }
        // Observing before loading lets this request's own START, SUCCESS and FINISH reach the
        // observer.
        vm.loadRecords()
    }
}
