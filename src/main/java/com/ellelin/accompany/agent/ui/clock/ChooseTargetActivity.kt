/*
 * Runs a bottom-dialog screen where the user picks a target from a paged grid, chooses counting up
 * or down, and sets a time length on a ruler. observeData presets the radio group and ruler from
 * intent extras, creates a fresh PageHolder, and observes four view-model results, each through a
 * ResultObserver built from three callbacks. It then requests the first page. setupData builds the
 * grid with its load-more decoration, the adapter registry, the button listeners and a status
 * layout that starts in LOADING. showTargetDialog opens an input dialog that adds a target or
 * edits one, and inflateBinding builds the view binding by hand.
 */
package com.ellelin.accompany.agent.ui.clock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.renmetor.apis.data.entity.response.TomatoTarget
import com.renmetor.base.ui.BaseBottomDialogActivity
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.belnovan.app.adapter.paging.impl.DefaultLoadMoreView
import com.github.drarilio.assemblyadapter.recycler.divider.GridDividerItemDecoration
import com.library.app.ui.dialog.SimpleDialog
import com.ellelin.accompany.agent.R
import com.zhzh.rulerlib.RulerView

import choosetarget.AddTargetResultCallback
import choosetarget.ChooseTargetCallback
import choosetarget.ChooseTargetClickAction
import choosetarget.ChooseTargetHolderCallback
import choosetarget.CountTypeChangeListener
import choosetarget.InputTargetAction
import choosetarget.TargetItemAction
import choosetarget.TargetItemFactory
import click.ClickListenerAdapter
import databinding.AgentActivityChooseTargetBinding
import dialogaction.DialogAction
import divider.DividerSpec
import util.DimensionUtils
import holder.PageHolder
import itemclick.TargetItemClick
import itemevent.ItemEvents
import listcallback.TargetListSuccessCallback
import adapter.AdapterConfig
import adapter.AdapterBuilder
import adapter.ReasonAdapter
import observer.ResultObserver
import paging.PageInfo
import repository.TargetRepository
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import viewmodel.ChooseTargetViewModel
import outline.RoundOutlineProvider

import org.koin.android.ext.android.get

import java.util.ArrayList
import dialogs.DialogParams

class ChooseTargetActivity : BaseBottomDialogActivity<AgentActivityChooseTargetBinding, ChooseTargetViewModel>() {

    /**
     * Holds the same ArrayList instance that setupData passes to ReasonAdapter.
     */
    var targets: ArrayList<Any?>? = null
    var adapter: ReasonAdapter? = null
    var statusLayoutManager: StatusLayoutManager? = null
    /**
     * Paging state. It is reset in observeData before its page is handed to loadTargets.
     */
    val pageInfo = PageInfo()
    var loadMoreDecoration: LoadMoreDecoration? = null
    var allowShowDialog = true
    /**
     * Replaced on every observeData call and released again in onDestroy.
     */
    var pageHolder: PageHolder? = null
    /**
     * Returns the root ConstraintLayout of the binding, or null while no binding exists.
     */
    override fun getContentLayout(): ConstraintLayout? {
        return binding?.layoutContent
    }

    override fun observeData() {
        initViewModel()
        viewModel?.repository = get<TargetRepository>()

        // Resets paging before loadTargets at the end of this method reads pageInfo.page.
        pageInfo.reset(true)
        // Releases any earlier holder first, so a repeated observeData call does not leave the old
        // listeners on a live holder.
        pageHolder?.release()
        pageHolder = PageHolder().apply {
            // Both listeners are the same callback class bound to this activity and told apart
            // only by the integer argument.
            loadMoreListener = ChooseTargetHolderCallback(this@ChooseTargetActivity, 0)
            pageLoadListener = ChooseTargetHolderCallback(this@ChooseTargetActivity, 1)
        }

        // A missing count_up extra defaults to false, so the count-down button is checked unless
        // the caller asks otherwise.
        if (intent?.getBooleanExtra("count_up", false) == true) {
            binding?.rgCountType?.apply {
                check(R.id.rb_count_up)
            }
        } else {
            binding?.rgCountType?.apply {
                check(R.id.rb_count_down)
            }
        }

        // A value of -1 means the extra is absent. Only non-negative values move the ruler: a
        // missing extra leaves the ruler at its own value, while 25 calls setCurrentValue(25).
        val timeLength = intent?.getIntExtra("time_length", -1)
        if (timeLength != null && timeLength >= 0)
            binding?.ruler?.setCurrentValue(timeLength)

        // The safe cast yields a null id when target_info is absent or is not a TomatoTarget. That
        // id is then handed to the list success callback.
        val currentTargetId = intent?.getSerializableExtra("target_info").let {
            it as? TomatoTarget
        }?.id

        // Each LiveData is observed against this activity's lifecycle. Its ResultObserver receives
        // three callbacks, and a null LiveData is simply skipped by the safe calls.
        viewModel?.apply {
            targetList?.observe(
                this@ChooseTargetActivity,
                ResultObserver(
                    ChooseTargetCallback(this@ChooseTargetActivity, 0),
                    TargetListSuccessCallback(15, this@ChooseTargetActivity, currentTargetId),
                    ChooseTargetCallback(this@ChooseTargetActivity, 3)
                )
            )
            addTargetResult?.observe(
                this@ChooseTargetActivity,
                ResultObserver(
                    ChooseTargetCallback(this@ChooseTargetActivity, 4),
                    AddTargetResultCallback(0, this@ChooseTargetActivity),
                    ChooseTargetCallback(this@ChooseTargetActivity, 5)
                )
            )
            updateTargetResult?.observe(
                this@ChooseTargetActivity,
                ResultObserver(
                    ChooseTargetCallback(this@ChooseTargetActivity, 6),
                    ChooseTargetCallback(this@ChooseTargetActivity, 7),
                    ChooseTargetCallback(this@ChooseTargetActivity, 8)
                )
            )
            deleteTargetResult?.observe(
                this@ChooseTargetActivity,
                ResultObserver(
                    ChooseTargetCallback(this@ChooseTargetActivity, 9),
                    ChooseTargetCallback(this@ChooseTargetActivity, 1),
                    ChooseTargetCallback(this@ChooseTargetActivity, 2)
                )
            )
        }
        // Requests the first page; its result arrives through the targetList observer registered
        // above.
        viewModel?.loadTargets(pageInfo.page)
    }

    override fun setupData(bundle: Bundle?): Boolean {
        super.setupData(bundle)

        // Rounds the ruler's corners with a 20dp radius. clipToOutline makes the ruler's content
        // clip to that outline too.
        val ruler: View? = binding?.ruler
        val radius = DimensionUtils.dpToPx(this, 20F)
        if (ruler != null) {
            ruler.clipToOutline = true
            ruler.outlineProvider = RoundOutlineProvider(radius.toFloat())
        }

        val rvTargets: RecyclerView? = binding?.rvTargets
        // Throws IllegalStateException if the binding or the list is missing, so the !! below
        // never meets null.
        checkNotNull(rvTargets)
        rvTargets!!.apply {
            // Three columns, with the same 7.333dp spacing used for both horizontal and vertical
            // dividers.
            layoutManager = GridLayoutManager(this@ChooseTargetActivity, 3)
            val size = DividerSpec.of(DimensionUtils.dpToPx(this@ChooseTargetActivity, 7.333f))
            val builder = GridDividerItemDecoration.Builder(this@ChooseTargetActivity)
            builder.setHorizontalDivider(size)
            builder.setVerticalDivider(size)
            addItemDecoration(builder.build())
        }

        // 加载更多的提示文字置空
        val loadMoreBuilder = DefaultLoadMoreView.Builder(this)
        loadMoreBuilder.successStyle.text = " "
        loadMoreBuilder.endStyle.text = " "
        val decoration = LoadMoreDecoration(DefaultLoadMoreView(loadMoreBuilder))
        // The decoration is attached to the list before its load-more listener is set on the next
        // lines.
        decoration.attach(rvTargets, this)
        loadMoreDecoration = decoration
        decoration.loadMoreListener = ChooseTargetCallback(this, 10)

        // One list instance is stored in targets and also backs the adapter.
        val list = ArrayList<Any?>().also { targets = it }
        val targetAdapter = ReasonAdapter(list).also { adapter = it }
        // View types 1 and 2 each map to a TargetItemFactory variant. Item click and long-click
        // handlers are registered on the same registry that is passed to the adapter.
        val registry = AdapterBuilder().apply {
            register(1, TargetItemFactory(0))
            register(2, TargetItemFactory(1))
        }
        registry.events.put(ItemEvents.CLICK, TargetItemClick(2, this))
        registry.events.put(ItemEvents.LONG_CLICK, TargetItemAction(0, this))
        targetAdapter.setConfig(AdapterConfig(registry))

        // Sets the field just assigned from targetAdapter, so the list shows that same adapter.
        rvTargets.adapter = adapter

        binding?.rgCountType?.setOnCheckedChangeListener(CountTypeChangeListener(this))
        binding?.btnCancel?.setOnClickListener(ClickListenerAdapter(ChooseTargetClickAction(this, 0)))
        binding?.btnConfirm?.setOnClickListener(ClickListenerAdapter(ChooseTargetClickAction(this, 1)))

        // layoutContent acts as the status container, and the listed views are the content the
        // status manager controls.
        val statusHelper = StatusLayoutBuilder().also {
            it.contentView = binding!!.layoutContent
            it.addViews(
                binding!!.rvTargets,
                binding!!.btnConfirm,
                binding!!.btnCancel,
                binding!!.tvTitle2,
                binding!!.rulerMask,
                binding!!.ruler,
                binding!!.tvTitle,
                binding!!.rgCountType
            )
        }.build()
        statusLayoutManager = statusHelper
        // Tapping the error view runs ChooseTargetClickAction with code 2.
        statusHelper.errorView?.setOnErrorClickListener(ChooseTargetClickAction(this, 2))
        // The screen starts in the loading state.
        statusLayoutManager?.showState(StatusLayoutManager.LOADING)

        return true
    }

    /**
     * 弹出自定义目标dialog
     */
    fun showTargetDialog(target: TomatoTarget?, type: Int) {
        // Builds the dialog from the input-target layout, with cl_root as its root.
        val dialog: SimpleDialog = DialogParams.of(this, R.layout.agent_dialog_input_target, R.id.cl_root)

        val titleView = dialog.findViewById<TextView>(R.id.tv_title)
        titleView?.setOnClickListener(ClickListenerAdapter(DialogAction(dialog, 2)))
        dialog.findViewById<View>(R.id.btn_cancel)?.let { cancel ->
            cancel.setOnClickListener(ClickListenerAdapter(DialogAction(dialog, 3)))
        }

        val editView = dialog.findViewById<EditText>(R.id.et)

        // A non-null target means editing: the update title is shown and the field is pre-filled
        // with its text. Otherwise the add title is shown. The !! throws if the layout lacks
        // tv_title.
        if (target != null) {
            titleView!!.setText(R.string.agent_update_target)
            editView?.setText(target.target)
        } else
            titleView!!.setText(R.string.agent_add_target)

        // The add button hands the edit field, the dialog, the target (null when adding), this
        // activity and type to InputTargetAction.
        dialog.findViewById<View>(R.id.btn_add)?.let { add ->
            add.setOnClickListener(
                ClickListenerAdapter(InputTargetAction(editView, dialog, target, this, type, 0))
            )
        }

        dialog.show()
    }

    /**
     * Throws ClassCastException if inflater is not a LayoutInflater. The layout is inflated with
     * no parent and is not attached.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val layoutInflater = inflater as LayoutInflater
        val view = layoutInflater.inflate(R.layout.agent_activity_choose_target, null, false)
        // 依次查找必需的子视图，缺少时抛出异常
        var missingId = R.id.btn_cancel
        // missingId is set before each lookup, so the exception at the end names the first
        // required view that was not found.
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (btnCancel != null) {
            missingId = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (btnConfirm != null) {
                // The root is cast to ConstraintLayout and is passed twice to the binding, once as
                // the root and once as layoutContent.
                val layoutContent = view as ConstraintLayout
                missingId = R.id.rb_count_down
                // rb_count_down must exist, but it is not stored in the binding.
                if (ViewBindings.findChildViewById<RadioButton>(view, missingId) != null) {
                    missingId = R.id.rb_count_up
                    val rbCountUp = ViewBindings.findChildViewById<RadioButton>(view, missingId)
                    if (rbCountUp != null) {
                        missingId = R.id.rg_count_type
                        val rgCountType = ViewBindings.findChildViewById<RadioGroup>(view, missingId)
                        if (rgCountType != null) {
                            missingId = R.id.ruler
                            val ruler = ViewBindings.findChildViewById<RulerView>(view, missingId)
                            if (ruler != null) {
                                missingId = R.id.ruler_mask
                                val rulerMask = ViewBindings.findChildViewById<View>(view, missingId)
                                if (rulerMask != null) {
                                    missingId = R.id.rv_targets
                                    val rvTargets = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                                    if (rvTargets != null) {
                                        missingId = R.id.tv_time_hint
                                        val tvTimeHint = ViewBindings.findChildViewById<TextView>(view, missingId)
                                        if (tvTimeHint != null) {
                                            missingId = R.id.tv_title
                                            val tvTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                                            if (tvTitle != null) {
                                                missingId = R.id.tv_title2
                                                val tvTitle2 =
                                                    ViewBindings.findChildViewById<TextView>(view, missingId)
                                                if (tvTitle2 != null) {
                                                    return AgentActivityChooseTargetBinding(
                                                        layoutContent, btnCancel, btnConfirm, layoutContent,
                                                        rbCountUp, rgCountType, ruler, rulerMask, rvTargets,
                                                        tvTimeHint, tvTitle, tvTitle2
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
        // getResourceName returns the full package:type/entry name of the first missing id, for
        // the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        // 释放资源
        pageHolder?.release()
        // The holder is released before the base class tears down the activity.
        super.onDestroy()
    }

}
