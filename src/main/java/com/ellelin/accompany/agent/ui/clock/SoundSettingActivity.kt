/*
 * Shows a bottom-dialog screen with a paged three-column grid of scene sounds and an agent-voice
 * checkbox, and returns the first list entry's sceneSoundInfo plus the checkbox state as its
 * result. setupData builds the grid, its adapter, the load-more footer and the status layout, and
 * creates the shared sounds list. observeData replaces the playback controller, reads the incoming
 * extras, attaches the view model observers and requests the first page. The controller's Player
 * wraps whatever sounds holds when observeData runs, so it shares the adapter's list only if
 * setupData has already run. onActivityResult checks a picked audio file's size before asking for
 * a name.
 */
package com.ellelin.accompany.agent.ui.clock

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ReasonAdapter
import alarm.FileNameCallback
import alarm.ItemBindCallback
import alarm.ItemClickListener
import audio.PlaybackConfig
import alarm.QueryCallback
import alarm.SceneSoundCallback
import alarm.ViewHolderFactory
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binder.ItemBinder
import callback.StatusCallback
import click.ClickListenerAdapter
import com.renmetor.apis.data.entity.response.SceneSoundInfo
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import com.renmetor.base.ui.BaseBottomDialogActivity
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration
import com.belnovan.app.adapter.paging.impl.DefaultLoadMoreView
import com.github.drarilio.assemblyadapter.recycler.divider.GridDividerItemDecoration
import com.library.app.ui.R
import com.ellelin.accompany.agent.R.id
import com.ellelin.accompany.agent.R.layout
import com.ellelin.accompany.agent.R.string
import databinding.ActivitySoundSettingBinding
import dialogs.DialogParams
import divider.DividerSpec
import handler.ObserverAdapter
import itemevent.ItemEvents
import paging.PageInfo
import model.SoundItem
import observer.ResultObserver
import playback.PlaybackDefaults
import playback.Player
import playback.SoundPlaybackController
import user.UserService
import account.UserInfo
import org.koin.android.ext.android.getKoin
import upload.UriFileInfo
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import toast.ToastUtils
import util.DimensionUtils
import viewmodel.SoundSettingViewModel

class SoundSettingActivity : BaseBottomDialogActivity<ActivitySoundSettingBinding, SoundSettingViewModel>() {
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Backing list shared by the adapter and the Player; entries are cast to SoundItem, and entry
     * 0 is what confirm returns.
     */
    var sounds: ArrayList<Any>? = null
    var adapter: ReasonAdapter? = null
    /**
     * Replaced on each observeData call and detached field by field there and in onDestroy, so an
     * old controller keeps no player or listener.
     */
    var playbackController: SoundPlaybackController? = null
    var audio: ExoAudioPlayer? = null
    var statusLayoutManager: StatusLayoutManager? = null

    /**
     * 滚动加载更多的装饰
     */
    var loadMoreDecoration: LoadMoreDecoration? = null
    /**
     * Null when the launching intent has no scene_sound_info extra or it is not a SceneSoundInfo.
     */
    var sceneUid: String? = null
    /**
     * Reset to the first page before the initial load and before each retry from the error view.
     */
    val pageInfo = PageInfo()

    override fun getContentLayout(): ConstraintLayout? {
        return binding?.clRoot
    }

    /**
     * Returns quietly on a null or empty list; otherwise entry 0 must be a SoundItem or null, or
     * the cast throws ClassCastException, and only row 0 is redrawn.
     */
    fun setFirstItemSelected(selected: Boolean) {
        if (sounds.isNullOrEmpty()) return
        val first = sounds?.get(0) as SoundItem?
        first?.checked = selected
        adapter?.notifyItemChanged(0)
    }

    /**
     * The dialog is 361 x 255 dp. Only cancel calls dismiss, so closing the dialog after confirm
     * is left to onConfirm, which gets the raw text, possibly empty.
     */
    fun showSceneSoundNameDialog(defaultName: String?, onConfirm: (String) -> Unit) {
        val dialog = DialogParams().apply {
            setWidth(DimensionUtils.dpToPx(this@SoundSettingActivity, 361f))
            height = DimensionUtils.dpToPx(this@SoundSettingActivity, 255f)
            layoutId = layout.agent_dialog_input_scene_sound_name
            windowAnimations = android.R.style.Animation_Dialog
            themeId = R.style.Dialog_FullScreen
        }.build(this)
        val btnCancel = dialog.findViewById<View>(id.btn_cancel)
        btnCancel?.setOnClickListener(ClickListenerAdapter { dialog.dismiss() })
        val editText = dialog.findViewById<EditText>(id.et)
        editText.setText(defaultName)
        val btnConfirm = dialog.findViewById<View>(id.btn_confirm)
        btnConfirm?.setOnClickListener(ClickListenerAdapter { onConfirm(editText.text.toString()) })
        dialog.show()
    }

    override fun observeData() {
        initViewModel()
        // The service must be assigned before the user id is read. userId is null when the service
        // is not a UserInfo or has no id.
        viewModel?.userService = getKoin().get<UserService>()
        val userId = (viewModel?.userService as UserInfo?)?.getUserId()?.toInt()
        pageInfo.reset(true)

        // Detach the previous controller before replacing it, so a repeated observeData call
        // leaves no second controller holding the player and listener.
        val oldController = playbackController
        if (oldController != null) {
            oldController.audio = null
            oldController.mode = PlaybackDefaults.MODE
            oldController.config = PlaybackDefaults.CONFIG
            oldController.listener = PlaybackDefaults.LISTENER
            oldController.player = null
        }
        playbackController = SoundPlaybackController().apply {
            player = Player(sounds)
            listener = ItemClickListener(this@SoundSettingActivity, 0)
            config = PlaybackConfig.DEFAULT
            mode = PlaybackDefaults.MODE
            audio = null
        }

        // A missing extra or null intent leaves the checkbox unchecked.
        val useAgentVoice = intent?.getBooleanExtra("use_agent_voice", false)
        binding?.cbAgentVoice?.isChecked = useAgentVoice ?: false

        val sceneSoundInfo =
            intent?.getSerializableExtra("scene_sound_info") as? SceneSoundInfo
        sceneUid = sceneSoundInfo?.uid

        // Every LiveData gets a ResultObserver built from three callbacks. All are attached before
        // load is requested, so the first page's results reach them.
        viewModel?.let { vm ->
            vm.scenes?.observe(
                this,
                ResultObserver(
                    QueryCallback(this, 0),
                    ObserverAdapter(17, this, userId),
                    QueryCallback(this, 6)
                )
            )
            vm.sceneDelete = SceneSoundCallback(this)
            vm.deleteState?.observe(
                this,
                ResultObserver(
                    StatusCallback(26),
                    StatusCallback(27),
                    QueryCallback(this, 7)
                )
            )
            vm.sceneNames?.observe(
                this, ResultObserver(
                    StatusCallback(28),
                    QueryCallback(this, 8),
                    QueryCallback(this, 9)
                )
            )

            vm.soundList?.observe(
                this,
                ResultObserver(
                    QueryCallback(this, 10),
                    QueryCallback(this, 1),
                    QueryCallback(this, 2)
                )
            )

            vm.playState?.observe(
                this,
                ResultObserver(
                    QueryCallback(this, 3),
                    QueryCallback(this, 4),
                    QueryCallback(this, 5)
                )
            )
            // pageInfo was reset above, so this always requests the first page.
            vm.load(pageInfo.page)

        }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        super.setupData(savedInstanceState)
        val recyclerView = binding?.rvSceneSounds
        // Throws IllegalStateException when binding or the grid view is absent, before any setup
        // happens.
        checkNotNull(recyclerView)
        recyclerView!!.let {
            it.layoutManager = GridLayoutManager(this, 3)
            // The same 7.333 dp spacing is used between rows and between columns.
            val dividerSize = DividerSpec.of(DimensionUtils.dpToPx(this, 7.333f))
            val dividerBuilder = GridDividerItemDecoration.Builder(this)
            dividerBuilder.setHorizontalDivider(dividerSize)
            dividerBuilder.setVerticalDivider(dividerSize)
            it.addItemDecoration(dividerBuilder.build())
            loadMoreDecoration =
                LoadMoreDecoration(DefaultLoadMoreView(DefaultLoadMoreView.Builder(this).apply {
                    // A single space keeps the loading and end footers visible but without a
                    // label.
                    loadingStyle.text = " "
                    endStyle.text = " "
                }))
            loadMoreDecoration?.attach(it, this)
            // Scrolling to the end hands the next-page request to QueryCallback(this, 11).
            loadMoreDecoration?.loadMoreListener = QueryCallback(this, 11)
            // The same list instance goes into sounds and into the adapter, so filling sounds and
            // notifying the adapter updates the grid.
            val soundList = ArrayList<Any>()
            sounds = soundList
            adapter = ReasonAdapter(soundList)
            adapter?.let { adapter ->
                val builder = AdapterBuilder().apply {
                    // Two item view types are registered, and both click and long-click are bound
                    // to this activity.
                    register(1, ViewHolderFactory(6))
                    register(2, ViewHolderFactory(7))
                    events.put(ItemEvents.CLICK, ItemBinder(5, this@SoundSettingActivity))
                    events.put(ItemEvents.LONG_CLICK, ItemBindCallback(2, this@SoundSettingActivity))
                }
                adapter.setConfig(AdapterConfig(builder))
            }
            it.adapter = adapter
        }

        binding?.btnCancel?.setOnClickListener(ClickListenerAdapter {
            onBackPressedDispatcher.onBackPressed()
        })
        binding?.btnConfirm?.setOnClickListener(ClickListenerAdapter {
            // With an empty list, confirm does nothing and the screen stays open.
            if (sounds?.isEmpty() == true || sounds?.size == 0) return@ClickListenerAdapter
            val soundSetting = sounds?.get(0) as SoundItem
            // The incoming intent is reused as the result, so extras it arrived with return too,
            // with scene_sound_info overwritten by entry 0's.
            val intent =
                intent.putExtra("scene_sound_info", soundSetting.sceneSoundInfo)
            intent.putExtra("use_agent_voice", binding?.cbAgentVoice?.isChecked ?: true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        val statusBuilder = StatusLayoutBuilder()
        // The status layout switches between its state views and the listed content views inside
        // clRoot.
        statusBuilder.contentView = binding!!.clRoot
        statusBuilder.addViews(
            binding!!.rvSceneSounds,
            binding!!.btnConfirm,
            binding!!.btnCancel,
            binding!!.tvTitle2,
            binding!!.cbAgentVoice,
            binding!!.tvTitleHint,
            binding!!.tvTitle
        )
        val manager = statusBuilder.build()
        statusLayoutManager = manager
        // Retry shows the loader again and reloads the first page.
        manager.errorView?.setOnErrorClickListener {
            pageInfo.reset(true)
            viewModel?.load(pageInfo.page)
        }
        // The screen starts in the loading state; observers registered in observeData take it from
        // there.
        statusLayoutManager?.showState(StatusLayoutManager.LOADING)
        return true
    }

    override fun inflateBinding(inflater: Any): ActivitySoundSettingBinding {
        // The view is inflated without a parent. Each required child is then checked in order, and
        // missingId always holds the id being checked.
        val view = (inflater as LayoutInflater).inflate(layout.agent_activity_sound_setting, null, false)
        // id of the view that is looked up; reported when it is missing
        var missingId = id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (btnCancel != null) {
            missingId = id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (btnConfirm != null) {
                missingId = id.cb_agent_voice
                val cbAgentVoice = ViewBindings.findChildViewById<CheckBox>(view, missingId)
                if (cbAgentVoice != null) {
                    val root = view as ConstraintLayout
                    missingId = id.rv_scene_sounds
                    val rvSceneSounds = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (rvSceneSounds != null) {
                        missingId = id.tv_title
                        val tvTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tvTitle != null) {
                            missingId = id.tv_title2
                            val tvTitle2 = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvTitle2 != null) {
                                missingId = id.tv_title_hint
                                val tvTitleHint = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvTitleHint != null) {
                                    // root is passed twice: once as the binding root and once as
                                    // clRoot, which getContentLayout and the status layout use.
                                    return ActivitySoundSettingBinding(
                                        root,
                                        btnCancel,
                                        btnConfirm,
                                        cbAgentVoice,
                                        root,
                                        rvSceneSounds,
                                        tvTitle,
                                        tvTitle2,
                                        tvTitleHint
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the first required view that was not found, since missingId stops at that lookup.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of picking an audio file
        if (requestCode == 13415 && resultCode == Activity.RESULT_OK) {
            // A result without a data URI shows a toast and stops here.
            val uri: Uri = data?.data ?: run {
                ToastUtils.show(string.agent_unable_to_read_audio_file)
                return
            }
            val fileInfo = UriFileInfo.of(this, uri)
            val name = fileInfo?.name
            val size = fileInfo?.size

            if (name.isNullOrEmpty()) {
                ToastUtils.show(string.agent_unable_to_read_audio_file_name)
                return
            }
            // The accepted size runs from 5 × 1024 = 5120 bytes up to 50 × 1024 × 1024 =
            // 52,428,800 bytes, both inclusive. For example, 4000 bytes is rejected as too small,
            // and 5120 passes.
            if (size == null || size <= 0) {
                ToastUtils.show(string.agent_unable_to_read_audio_file_size)
                return
            } else if (size < 1024 * 5) {
                ToastUtils.show(string.agent_audio_file_size_is_too_small)
                return
            } else if (size > 1024 * 1024 * 50) {
                ToastUtils.show(string.agent_audio_file_size_is_too_large)
                return
            }
            // The name dialog opens empty; FileNameCallback receives the URI and the original file
            // name with the typed name.
            showSceneSoundNameDialog(null, FileNameCallback(1, this, uri, name))
        }
    }

    override fun onDestroy() {
        // Resets the player and then detaches the controller the same way observeData does, all
        // before super.onDestroy.
        audio?.reset()
        audio = null
        val controller = playbackController
        if (controller != null) {
            controller.audio = null
            controller.mode = PlaybackDefaults.MODE
            controller.config = PlaybackDefaults.CONFIG
            controller.listener = PlaybackDefaults.LISTENER
            controller.player = null
        }
        super.onDestroy()
    }
}
