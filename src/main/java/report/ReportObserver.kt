/*
 * Serves as both the success and the completion callback of the report request. Success shows a
 * toast and finishes the activity; completion only dismisses the loading that CommitClickListener
 * showed.
 */
package report

import com.ellelin.accompany.user.ui.report.CreateReportActivity
import com.renmetor.apis.data.entity.response.ReportRecord
import results.CompleteCallback
import results.SuccessCallback
import toast.ToastUtils

/** CreateReportActivity's report: once the server has it, the screen says so and closes; when the request ends, the loading dialog goes. */
class ReportObserver(private val activity: CreateReportActivity) : SuccessCallback<ReportRecord>, CompleteCallback {
    override fun onSuccess(data: ReportRecord?) {
        ToastUtils.showText("举报成功，我们会尽快处理")
        activity.finish()
    }

    override fun onComplete() {
        activity.dismissLoading()
    }
}
