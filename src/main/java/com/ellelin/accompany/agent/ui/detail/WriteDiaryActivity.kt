/*
 * Lets the user write a diary entry for one soul and submit it. The text field updates a character
 * counter, and the scroll view's bottom margin follows the soft keyboard height through a
 * KeyboardHeightListener. The submit view is bound with ClickDefaults.bindClick, and the save
 * state is observed with ResultObserver. The companion flag isSaved is read and cleared by
 * DiaryListActivity.onResume; this screen clears it when it starts observing.
 */
package com.ellelin.accompany.agent.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.renmetor.base.ui.BaseActivity
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.agent.R
import account.UserInfo
import action.IndexedAction
import click.ClickDefaults
import databinding.AgentActivityWriteDiaryBinding
import detailresult.DetailSuccessHandler
import detailsupport.CharCountWatcher
import detailsupport.KeyboardMarginHandler
import detailsupport.WriteDiaryStateHandler
import keyboard.KeyboardHeightListener
import observer.ResultObserver
import user.UserService
import org.koin.android.ext.android.getKoin
import viewmodel.WriteDiaryViewModel

class WriteDiaryActivity : BaseActivity<AgentActivityWriteDiaryBinding, WriteDiaryViewModel>() {

    /**
     * Created in setupData and detached in onDestroy.
     */
    var keyboardListener: KeyboardHeightListener? = null

    companion object {
        // Set once a diary was saved, so the list reloads on return
        @JvmField
        var isSaved = false
    }

    /**
     * Looks up each required child in order; on failure, id names the first missing one. stv,
     * tv_hint and tv_total_char_num are required but not kept in the binding.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_write_diary, null, false)
        var id = R.id.et
        val et = ViewBindings.findChildViewById<EditText>(view, id)
        if (et != null) {
            id = R.id.sc
            val sc = ViewBindings.findChildViewById<ScrollView>(view, id)
            if (sc != null) {
                id = R.id.stv
                if (ViewBindings.findChildViewById<SimpleTitleView>(view, id) != null) {
                    id = R.id.tv_current_char_num
                    val tvCurrentCharNum = ViewBindings.findChildViewById<TextView>(view, id)
                    if (tvCurrentCharNum != null) {
                        id = R.id.tv_hint
                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                            id = R.id.tv_submit
                            val tvSubmit = ViewBindings.findChildViewById<TextView>(view, id)
                            if (tvSubmit != null) {
                                id = R.id.tv_total_char_num
                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                    return AgentActivityWriteDiaryBinding(view as ConstraintLayout, et, sc, tvCurrentCharNum, tvSubmit)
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

        // Resets the flag when this screen opens, so a value left from an earlier editor does not
        // cause an extra reload.
        isSaved = false

        viewModel?.let {
            val userService = getKoin().getOrNull<UserService>()
            // userId becomes -1 when no UserService is registered or the uid is null.
            it.userId = (userService as UserInfo?)?.getUserUid()?.toLong() ?: -1L
            it.soulId = intent?.getLongExtra("soul_id", -1L) ?: -1L

            it.saveState?.observe(
                this,
                ResultObserver(WriteDiaryStateHandler(this), DetailSuccessHandler(5, this), WriteDiaryStateHandler(this))
            )
        }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // CharCountWatcher with index 1 receives every text change in the editor.
        binding?.et?.addTextChangedListener(CharCountWatcher(this, 1))

        // 当键盘高度变化时更新布局
        val params = binding?.sc?.layoutParams as? ViewGroup.MarginLayoutParams
        // Captures the scroll view's margin before any keyboard change, defaulting to 0 when its
        // layout params carry no margins. The handler then gets this baseline.
        val bottomMargin = params?.bottomMargin ?: 0
        keyboardListener = KeyboardHeightListener(this).apply {
            // Inside apply, this refers to the listener, so the activity is passed as
            // this@WriteDiaryActivity.
            onKeyboardHeightChanged = KeyboardMarginHandler(this@WriteDiaryActivity, bottomMargin, 1)
        }

        binding?.tvSubmit?.let {
            // Submit goes through ClickDefaults.bindClick rather than a plain click listener.
            ClickDefaults.bindClick(it, IndexedAction(11, this))
        }

        return true
    }

    override fun onDestroy() {
        // 移除键盘监听
        keyboardListener?.let {
            // Clearing the callback stops further height changes from reaching the destroyed
            // activity.
            it.onKeyboardHeightChanged = null
            // Passing the listener to removeOnGlobalLayoutListener shows it is registered on the
            // content view's tree observer as a global layout listener; without this removal it
            // would stay registered there.
            it.contentView.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }

        super.onDestroy()
    }
}
