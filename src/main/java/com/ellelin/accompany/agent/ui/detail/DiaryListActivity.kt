/*
 * Shows one soul's diary entries for a month in a two-column grid, headed by the month label, with
 * click handlers on the write icon, the date label and the title bar's end text. setupData builds
 * the item list and the adapter. observeData fills the view model from Koin and the intent,
 * attaches ResultObserver handlers to the diary and month LiveData, and loads the view model's
 * current year and month. The static flag WriteDiaryActivity.isSaved is shared with the editor:
 * when it is true, onResume clears it and reloads the same month, so each save causes one reload.
 */
package com.ellelin.accompany.agent.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.widgets.title.SimpleTitleView
import com.library.app.ui.dialog.SimpleDialog
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import account.UserInfo
import databinding.AgentActivityDiaryListBinding
import detailsupport.DiaryListBinder
import detailsupport.DiaryListClickHandler
import detailsupport.DiaryListResultHandler
import detailsupport.DiaryListStateHandler
import binder.ItemBinder
import itemevent.ItemEvents
import click.ClickListenerAdapter
import observer.ResultObserver
import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import user.UserService
import org.koin.android.ext.android.getKoin
import viewmodel.DiaryListViewModel

class DiaryListActivity : BaseActivity<AgentActivityDiaryListBinding, DiaryListViewModel>() {

    companion object {
        /**
         * Keys passed to AdapterBuilder.register for the two DiaryListBinder instances in
         * setupData.
         */
        private const val AVATAR = 0
        private const val CONTENT = 2
    }

    /**
     * Assigned only in setupData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any>
    lateinit var adapter: ReasonAdapter

    /**
     * Dismissed and cleared in onDestroy.
     */
    var dialog: SimpleDialog? = null

    /**
     * Both stay empty strings when the intent lacks the soul_name or soul_avatar extra.
     */
    var soulName = ""
    var soulAvatar = ""

    /**
     * Inflates with no parent and looks up each required child in a fixed order. After each
     * lookup, id holds the ID just searched, so the exception names the first missing view. For
     * example, if rv is absent, the message reports R.id.rv. cl_header, tv_diary_hint and
     * tv_write_diary must exist, but they are not passed to the binding.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_diary_list, null, false)
        var id = R.id.cl_header
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
            // The root is cast directly; the layout's root must be a ConstraintLayout or this
            // throws ClassCastException.
            val root = view as ConstraintLayout
            id = R.id.iv_write_diary
            val ivWriteDiary = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivWriteDiary != null) {
                id = R.id.rv
                val rv = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (rv != null) {
                    id = R.id.stv
                    val stv = ViewBindings.findChildViewById<SimpleTitleView>(view, id)
                    if (stv != null) {
                        id = R.id.tv_date
                        val tvDate = ViewBindings.findChildViewById<DrawableTextView>(view, id)
                        if (tvDate != null) {
                            id = R.id.tv_diary_hint
                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                id = R.id.tv_write_diary
                                if (ViewBindings.findChildViewById<DrawableTextView>(view, id) != null) {
                                    return AgentActivityDiaryListBinding(root, ivWriteDiary, rv, stv, tvDate)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun observeData() {
        initViewModel()
        viewModel?.let {
            // getOrNull yields null when Koin has no UserService. The cast requires the service to
            // implement UserInfo, and userUid becomes null when there is no service.
            it.userService = getKoin().getOrNull<UserService>()
            it.userUid = (it.userService as UserInfo?)?.getUserUid()
            // Falls back to -1 when the intent or the soul_id extra is missing.
            it.soulId = intent?.getLongExtra("soul_id", -1L) ?: -1L
            it.diaryListState?.observe(
                this,
                ResultObserver(DiaryListStateHandler(this, 0), DiaryListResultHandler(this, 0), DiaryListStateHandler(this, 1))
            )
            it.monthState?.observe(
                this,
                ResultObserver(DiaryListStateHandler(this, 2), DiaryListResultHandler(this, 1), DiaryListStateHandler(this, 3))
            )
        }

        // Builds the header label from the view model's month, e.g. month 3 gives "3月".
        binding?.tvDate?.text = "${viewModel?.month}月"

        // Because this is a safe call, the !! arguments are evaluated only when viewModel is
        // non-null.
        viewModel?.loadDiaries(viewModel!!.year, viewModel!!.month)
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        soulName = intent?.getStringExtra("soul_name") ?: ""
        soulAvatar = intent?.getStringExtra("soul_avatar") ?: ""

        // Throws IllegalStateException before any setup if the binding or its RecyclerView is
        // null.
        checkNotNull(binding?.rv)
        // Two columns.
        binding?.rv?.layoutManager = GridLayoutManager(this, 2)
        items = arrayListOf()
        adapter = ReasonAdapter(items)
        val builder = AdapterBuilder()
        builder.register(AVATAR, DiaryListBinder(this, 0))
        builder.register(CONTENT, DiaryListBinder(this, 1))
        builder.events.put(ItemEvents.CLICK, ItemBinder(6, this))
        // The config holds both view-type binders and the click event, and it is set before the
        // adapter is attached to the RecyclerView.
        adapter.setConfig(AdapterConfig(builder))
        binding?.rv?.adapter = adapter

        // Each clickable view gets its own DiaryListClickHandler, told apart by the index 0, 1 or
        // 2.
        binding?.ivWriteDiary?.setOnClickListener(ClickListenerAdapter(DiaryListClickHandler(this, 0)))

        binding?.tvDate?.setOnClickListener(ClickListenerAdapter(DiaryListClickHandler(this, 1)))

        binding?.stv?.endText?.view
            ?.setOnClickListener(ClickListenerAdapter(DiaryListClickHandler(this, 2)))

        return true
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog stays attached to the destroyed activity's
        // window.
        dialog?.dismiss()
        dialog = null

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Reload the list after a diary was saved
        if (WriteDiaryActivity.isSaved){
            // Cleared before reloading so a later resume does not reload again without a new save.
            WriteDiaryActivity.isSaved = false
            viewModel?.loadDiaries(viewModel!!.year, viewModel!!.month)
        }
    }
}
