/*
 * Shows the report-records screen. inflateBinding checks that the srv list and the title view
 * exist. setupData creates a ReportRecordsPresenter and has it set up the views, and observeData
 * sets the view model's user ID before asking the presenter to observe. The presenter is the only
 * state shared by setupData and observeData, so observing happens only if setupData has already
 * assigned it.
 */
package com.ellelin.accompany.user.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.adapter.srv.StatefulRecyclerView
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.user.R.id
import com.ellelin.accompany.user.R.layout
import bindings.ReportRecordsBinding
import report.ReportRecordsPresenter
import viewmodels.ReportViewModel
import org.koin.android.ext.android.getKoin
import user.UserService

class ReportRecordsActivity : BaseActivity<ReportRecordsBinding, ReportViewModel>() {

    companion object

    var recordsPresenter: ReportRecordsPresenter? = null

    override fun inflateBinding(vbLayoutInflater: Any?): ViewBinding {
        val inflater = vbLayoutInflater as LayoutInflater
        val view = inflater.inflate(layout.user_activity_report_records, null, false)
        var viewId = id.srv
        val srv = ViewBindings.findChildViewById<StatefulRecyclerView>(view, viewId)
        if (srv != null) {
            viewId = id.stv
            // The title view must exist, but only the root and srv are stored in the binding.
            if (ViewBindings.findChildViewById<SimpleTitleView>(view, viewId) != null) {
                return ReportRecordsBinding(view as ConstraintLayout, srv)
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun observeData() {
        initViewModel()
        // An absent UserService or null userId leaves an empty string.
        viewModel?.userId = getKoin().getOrNull<UserService>()?.userId ?: ""
        // Does nothing while recordsPresenter is still null.
        recordsPresenter?.observeData(this)
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        recordsPresenter = ReportRecordsPresenter(this)
        recordsPresenter!!.setupViews(this)
        return true
    }
}
