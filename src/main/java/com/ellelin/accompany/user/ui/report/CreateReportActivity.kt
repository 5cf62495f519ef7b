/*
 * Builds the screen for filing a report. inflateBinding looks up and checks each view by hand.
 * setupData reads the required content-type extra, styles the four section titles and fills a
 * two-column grid of seven selectable reasons. It also attaches the image picker, the length
 * limits and the click handlers, and passes the content type to the submit handler. observeData
 * sets the view model's user ID and sends its commit result through a LiveDataObserver built from
 * ReportObserver and ErrorHandler instances. reasons and imagePicker are only assigned in
 * setupData.
 */
package com.ellelin.accompany.user.ui.report

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.renmetor.base.R.color
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.user.R.id
import com.ellelin.accompany.user.R.layout
import bindings.CreateReportBinding
import report.DescTextWatcher
import report.ImagePickerHelper
import report.ReportObserver
import viewmodels.ReportViewModel
import org.koin.android.ext.android.getKoin
import user.UserService
import report.CommitClickListener
import report.RecordsLinkListener
import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import click.ClickListenerAdapter
import report.ReasonItem
import binder.ItemBinder
import observer.LiveDataObserver
import itemevent.ItemEvents
import results.ErrorHandler
import report.ReasonHolder
import toast.ToastUtils

class CreateReportActivity : BaseActivity<CreateReportBinding, ReportViewModel>() {
    /**
     * Holds the seven ReasonItem entries built in setupData, and this same list instance is handed
     * to ReasonAdapter; being lateinit, it throws if read before setupData assigns it.
     */
    lateinit var reasons: ArrayList<ReasonItem>
    /**
     * Stays null until setupData creates it around the images RecyclerView, with 32 dp converted
     * to pixels.
     */
    var imagePicker: ImagePickerHelper? = null

    override fun inflateBinding(vbLayoutInflater: Any?): ViewBinding {
        val inflater = vbLayoutInflater as LayoutInflater
        val view = inflater.inflate(layout.user_activity_create_report, null, false)
        // viewId is updated before each lookup, so when a lookup fails it still holds the missing
        // view's ID and the exception below names that resource; every view must be found for the
        // binding to be built.
        var viewId = id.et_contact
        val etContact = ViewBindings.findChildViewById<EditText>(view, viewId)
        if (etContact != null) {
            viewId = id.et_desc
            val etDesc = ViewBindings.findChildViewById<EditText>(view, viewId)
            if (etDesc != null) {
                viewId = id.rv_images
                val rvImages = ViewBindings.findChildViewById<RecyclerView>(view, viewId)
                if (rvImages != null) {
                    viewId = id.rv_reasons
                    val rvReasons = ViewBindings.findChildViewById<RecyclerView>(view, viewId)
                    if (rvReasons != null) {
                        viewId = id.stv
                        val stv = ViewBindings.findChildViewById<SimpleTitleView>(view, viewId)
                        if (stv != null) {
                            viewId = id.tv_commit
                            val tvCommit = ViewBindings.findChildViewById<TextView>(view, viewId)
                            if (tvCommit != null) {
                                viewId = id.tv_contact_title
                                val tvContactTitle = ViewBindings.findChildViewById<TextView>(view, viewId)
                                if (tvContactTitle != null) {
                                    viewId = id.tv_desc_char_count
                                    val tvDescCharCount = ViewBindings.findChildViewById<TextView>(view, viewId)
                                    if (tvDescCharCount != null) {
                                        viewId = id.tv_desc_title
                                        val tvDescTitle = ViewBindings.findChildViewById<TextView>(view, viewId)
                                        if (tvDescTitle != null) {
                                            viewId = id.tv_images_title
                                            val tvImagesTitle = ViewBindings.findChildViewById<TextView>(view, viewId)
                                            if (tvImagesTitle != null) {
                                                viewId = id.tv_reason_title
                                                val tvReasonTitle = ViewBindings.findChildViewById<TextView>(view, viewId)
                                                if (tvReasonTitle != null) {
                                                    // The inflated root is cast to ConstraintLayout, so
                                                    // the layout's root element must be of that type.
                                                    return CreateReportBinding(
                                                        view as ConstraintLayout, etContact, etDesc, rvImages, rvReasons,
                                                        stv, tvCommit, tvContactTitle, tvDescCharCount, tvDescTitle,
                                                        tvImagesTitle, tvReasonTitle
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun observeData() {
        initViewModel()
        // If Koin has no UserService, or its userId is null, the view model gets an empty string
        // instead.
        viewModel?.userId = getKoin().getOrNull<UserService>()?.userId ?: ""
        // The observer is tied to this activity's lifecycle; the commit result goes to a
        // LiveDataObserver holding two ReportObserver instances around an ErrorHandler, each given
        // this activity.
        viewModel?.commitResult?.observe(this, LiveDataObserver(
            ReportObserver(this),
            ErrorHandler(10, this),
            ReportObserver(this)
        ))
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // A missing extra yields null, while a present one is read with -1 as the default, so only
        // the missing case is rejected below.
        val reportContentType = if (intent.hasExtra("reportContentType")) intent?.getIntExtra("reportContentType", -1) else null
        // Without a content type the screen shows a toast, closes itself and returns false,
        // skipping all view setup.
        if (reportContentType == null) {
            ToastUtils.showText("举报的内容类型为空")
            finish()
            return false
        }
        // Only the reason title is marked multi-select; it and the description are required, so
        // both get the red asterisk.
        binding?.tvReasonTitle?.text = buildTitle("举报内容问题", true, true)
        binding?.tvDescTitle?.text = buildTitle("问题描述", true, false)
        binding?.tvImagesTitle?.text = buildTitle("问题截图", false, false)
        binding?.tvContactTitle?.text = buildTitle("联系方式", false, false)

        // With two columns, the seven reasons below fill four rows, the last holding one item.
        binding?.rvReasons?.layoutManager = GridLayoutManager(this, 2)

        // Every reason starts unselected.
        reasons = ArrayList<ReasonItem>().apply {
            add(ReasonItem("有害信息", false))
            add(ReasonItem("色情低俗", false))
            add(ReasonItem("引人不适", false))
            add(ReasonItem("谩骂攻击", false))
            add(ReasonItem("违法违规", false))
            add(ReasonItem("侵权", false))
            add(ReasonItem("其他", false))
        }

        val reasonAdapter = ReasonAdapter(reasons)
        val adapterBuilder = AdapterBuilder()
        // The holder and the click binder are added to the builder before setConfig receives it,
        // and the adapter is attached to the list only after it is configured.
        adapterBuilder.register(ReasonHolder(16))
        adapterBuilder.events.put(ItemEvents.CLICK, ItemBinder(12, this))
        reasonAdapter.setConfig(AdapterConfig(adapterBuilder))
        binding?.rvReasons?.adapter = reasonAdapter

        imagePicker = ImagePickerHelper(this, binding?.rvImages!!, util.DimensionUtils.dpToPx(this, 32.0f))

        // The counter starts at 0 against the same 200-character cap set by the filter below;
        // assigning filters replaces any already on the field.
        binding?.tvDescCharCount?.text = "0/200"
        binding?.etDesc?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        binding?.etDesc?.addTextChangedListener(DescTextWatcher(this))
        // Contact input is capped at 100 characters, again replacing the field's existing filters.
        binding?.etContact?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))

        // reportContentType is known to be non-null here because of the early return above.
        binding?.tvCommit?.setOnClickListener(ClickListenerAdapter(CommitClickListener(8, this, reportContentType)))
        // If getEndText() or its view is null, no listener is set on the title's end text.
        binding?.stv?.getEndText()?.view?.setOnClickListener(ClickListenerAdapter(RecordsLinkListener(14, this)))
        return true
    }

    // Title followed by a red asterisk when required and a grey hint (multi-select / required / optional)
    fun buildTitle(title: String, isMust: Boolean = true, isMulti: Boolean = false): SpannableStringBuilder {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(title)
        // Example: buildTitle("问题描述", true, false) yields the title, a space, a red * and then the
        // grey required hint.
        if (isMust) {
            stringBuilder.append(" ")
            stringBuilder.append("*", ForegroundColorSpan(Color.RED), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // isMulti is checked first, so a title that is both required and multi-select gets the
        // multi-select hint after its asterisk.
        stringBuilder.append(
            if (isMulti) "（多选）"
            else if (isMust) "（必填）"
            else "（选填）",
            ForegroundColorSpan(ContextCompat.getColor(this, color.base_themeTextColorMidGrey)),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return stringBuilder
    }
}
