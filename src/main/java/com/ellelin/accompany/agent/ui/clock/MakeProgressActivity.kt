package com.ellelin.accompany.agent.ui.clock

import account.UserServiceImpl
import action.DismissAction
import agent.ObservableData
import agent.OpeningScene
import agent.PokeScheduler
import agent.ResultCallback
import agent.ServiceSender
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import audio.PlayCallback
import click.ClickListenerAdapter
import com.renmetor.apis.data.entity.response.AIScene
import com.renmetor.apis.data.entity.response.FocusModeInfo
import com.renmetor.apis.data.entity.response.MakeProgressSettings
import com.renmetor.apis.data.entity.response.SceneSoundInfo
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import com.renmetor.base.R.color
import com.renmetor.base.ui.BaseActivity
import com.renmetor.widgets.poke.PokeView
import com.renmetor.widgets.progress.RoundProgressView
import com.library.app.ui.R.style
import com.library.app.ui.dialog.SimpleDialog
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import click.ClickDefaults
import config.AppConfig
import confirm.ConfirmAction
import databinding.MakeProgressBinding
import dialogs.DialogParams
import com.bumptech.glide.Glide
import observer.LiveDataObserver
import screen.ScreenOptions
import progress.MakeProgressViewModel
import progress.RunState
import screen.ViewUtils
import timer.FocusTimer
import toast.ToastUtils
import tomato.ActivityCallback
import tomato.ClickStub
import tomato.ConfirmClick
import tomato.ErrorCallback
import tomato.ErrorSink
import tomato.FinishCallback
import tomato.FocusRecheckTask
import tomato.PokeDecider
import tomato.ProgressEndListener
import tomato.SceneController
import tomato.StateCallback
import alarm.TaskDefaultData
import alarm.TaskNotificationHelper
import alarm.TaskResultData
import alarm.TaskTimerData
import user.UserService
import org.koin.android.ext.android.getKoin
import com.google.gson.Gson
import util.DimensionUtils

/**
 * 计时器Activity
 */
class MakeProgressActivity : BaseActivity<MakeProgressBinding, MakeProgressViewModel>() {

    // 音频播放器
    var audioPlayer: ExoAudioPlayer? = null

    // 场景音频播放器
    var sceneAudioPlayer: ExoAudioPlayer? = null

    // 用户 ID
    var userId: Int? = null

    // 计时器状态
    val timerState = FocusTimer()

    // 对话历史
    val voiceHistory = ObservableData(0)

    /**
     * Each of the three task data holders is built once with the activity and handed out through
     * the getters below, so callers share and change the same instance instead of getting copies.
     */
    private val taskDefaultData: TaskDefaultData = run {
        TaskDefaultData()
    }

    private val taskTimerData: TaskTimerData = run {
        TaskTimerData()
    }

    private val taskResultData: TaskResultData = run {
        TaskResultData()
    }

    // 主线程Handler
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in observeData only when both a user id and an agent id exist, and cancelled in
     * onDestroy. The PokeScheduler objects built inside confirmStop and onStop are separate
     * instances and are not stored here.
     */
    var pokeScheduler: PokeScheduler? = null

    // 屏幕高度
    var screenHeight = 0

    /**
     * Created once with code 0 so that onStart, onStop and onDestroy can remove this exact
     * runnable from mainHandler. onStop posts it with a delay only in strict focus mode.
     */
    val focusRecheckTask = FocusRecheckTask(this, 0)

    // 弹窗
    var abortDialog: SimpleDialog? = null

    // 场景管理
    val sceneController = SceneController(this)

    /**
     * 布局调整
     */
    fun adjustLayoutForScreen() {
        // Fills the metrics from the window's default display, so the height is the space the
        // window can use. The physical size is read separately below.
        val displayMetrics = DisplayMetrics()

        // 获取窗口的显示指标
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // 使用 DisplayMetrics 获取的高度
        val displayMetricsHeight = displayMetrics.heightPixels
        // The width is later subtracted from the available height when sizing the description
        // area.
        val displayMetricsWidth = displayMetrics.widthPixels

        // 过滤重复判断同一窗口
        if (displayMetricsHeight == screenHeight) {
            // setupData resets screenHeight to 0, so the first call always lays out. After that, a
            // configuration change that leaves the height unchanged skips the whole recalculation.
            return
        } else {
            screenHeight = displayMetricsHeight
        }

        // 获取状态栏的高度
        val statusBarHeight = ViewUtils.getStatusBarHeight(this)

        // 获取物理尺寸
        val point = Point()

        (application.getSystemService(Context.WINDOW_SERVICE) as WindowManager?)?.defaultDisplay?.getRealSize(point)

        // getRealSize gives the full physical display. The window counts as a small window when
        // its height is below four fifths of that height, using integer division: a physical
        // height of 2400 gives 1920, so a 1800 px window is in small-window mode.
        val physicalHeight: Int = point.y

        // 判断是否是小窗口模式
        val isSmallWindowMode = displayMetricsHeight < (physicalHeight / 5) * 4

        // 调整返回按钮的顶部间距
        binding?.ivBack?.layoutParams?.let {
            // Only margin-based params can carry a top margin. Reassigning the params makes the
            // view apply the change.
            if (it is ViewGroup.MarginLayoutParams) {
                // In small-window mode the back button sits flush at the top; otherwise it is
                // pushed below the status bar.
                it.topMargin = if (isSmallWindowMode) 0 else statusBarHeight
                binding?.ivBack?.layoutParams = it
            }
        }

        // 计算描述区域的目标高度
        val minHeightDp = 90f
        val bottomMarginDp = 26f
        val bottomArea = 280f

        // The status bar height is added back to the window height to get the full height that is
        // split up below.
        val viewHeight = statusBarHeight + displayMetricsHeight

        // Example at density 3: status bar 100 + height 2300 = 2400; minus width 1080, plus 26 dp
        // (78 px), minus 280 dp (840 px) gives 558 px. That is above the 90 dp (270 px) floor, so
        // it stays.
        var targetHeight = viewHeight - displayMetricsWidth + DimensionUtils.dpToPx(this, bottomMarginDp) -
                DimensionUtils.dpToPx(this, bottomArea)

        // 确保 targetHeight 不小于 minHeight
        val minHeight = DimensionUtils.dpToPx(this, minHeightDp)
        // On short or wide windows the subtraction can go small or negative, and the floor keeps
        // the description area at least 90 dp high.
        if (targetHeight < minHeight) {
            targetHeight = minHeight
        }

        // 调整描述区域的高度
        val layoutParams = binding?.scAgentDesc?.layoutParams
        // Setting the params again, not only changing the height field, makes the scroll view
        // request a new layout.
        layoutParams?.height = targetHeight
        binding?.scAgentDesc?.layoutParams = layoutParams
    }

    /**
     * Null or empty text adds nothing. Any other message is set off from earlier text by a blank
     * line. Then a fresh FocusRecheckTask with code 1 is posted on the scroll view 100 ms later,
     * so the appended text is already in place when it runs.
     */
    fun appendMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        binding?.tvAgentDesc?.append("\n\n")
        binding?.tvAgentDesc?.append(message)
        binding?.scAgentDesc?.postDelayed(FocusRecheckTask(this@MakeProgressActivity, 1), 100L)
    }

    /**
     * Plain accessors for the shared task data fields declared above. They always return the same
     * instances.
     */
    fun getTaskDefaultData(): TaskDefaultData {
        return taskDefaultData
    }

    fun getTaskResultData(): TaskResultData {
        return taskResultData
    }

    fun getTaskTimerData(): TaskTimerData {
        return taskTimerData
    }

    /**
     * 退出计时器
     */
    fun confirmStop(fromBackKey: Boolean) {
        // Under 5 elapsed seconds, leaving is refused with a toast only: no dialog opens and no
        // scene is sent.
        val ticker = timerState.ticker
        if (ticker.elapsedSeconds < 5) {
            ToastUtils.show(R.string.agent_at_least_for_five_seconds)
            return
        }

        // The abort path is taken unless a count-up session is running and has passed its total.
        // With total 1800 s, 1900 s elapsed while running in count-up goes to the finish path
        // below, while 1700 s, or any countdown session, asks the user to hold on.
        if (viewModel?.countUp != true || !timerState.isState(RunState.RUNNING)
            || ticker.elapsedSeconds <= timerState.totalSeconds
        ) {
            // 中断确认弹窗
            val msg = getString(R.string.agent_hold_on_a_little_longer)
            val agentId = viewModel?.agentInfo?.id
            // Without an agent id nothing is sent. The encouragement message is appended to the
            // conversation and the non-cancelable abort dialog opens at once.
            if (agentId == null) {
                appendMessage(msg)
                showAbortDialog(msg, FinishCallback(this, 3))
                return
            }

            // fromBackKey picks the scene: true comes from the back key, false from an
            // explicit abort. The same local message goes to ErrorSink with the 5000 ms scheduler.
            ServiceSender.send(
                userId,
                agentId,
                if (fromBackKey) AIScene.TOMATO_CLICK_BACK_AFTER_START else AIScene.TOMATO_CLICK_ABORT_AFTER_START,
                true,
                true,
                PokeScheduler(
                    5000L,
                    ActivityCallback(this, 9),
                    ActivityCallback(this, 10),
                    ErrorSink(this, msg, 1)
                ),
                voiceHistory
            )
            // Without this return, the abort path would also fall through into the finish handling
            // below.
            return
        }

        // 正计时情况下到点完成
        val msg = getString(R.string.agent_of_course_come_on)
        // Reached only for an overtime count-up session. It mirrors the abort path, but uses the
        // finish dialog and the completion message.
        val agentId = viewModel?.agentInfo?.id
        if (agentId == null) {
            appendMessage(msg)
            showFinishDialog(msg, FinishCallback(this, 0))
            return
        }

        // The overtime scene uses a different callback pair than the abort branch, and its
        // ErrorSink gets code 0 instead of 1, with the completion message as fallback.
        ServiceSender.send(
            userId,
            agentId,
            AIScene.TOMATO_CLICK_FINISH_WHEN_OVERTIME,
            true,
            true,
            PokeScheduler(
                5000L,
                ActivityCallback(this, 7),
                ActivityCallback(this, 8),
                ErrorSink(this, msg, 0)
            ),
            voiceHistory
        )
    }

    /**
     * 播放语音, 并显示语音文本 - OpeningScene
     */
    fun playOpeningScene(openingScene: OpeningScene) {
        // The voice plays only when agent voice is enabled; the text below is appended either way.
        if (viewModel?.useAgentVoice == true) {
            // 1. 播放语音
            audioPlayer?.prepare(PlayCallback(openingScene, 3), null)
        }

        // 2. 设置对话信息
        val recordId = openingScene.recordId
        // Saving the record id in voiceHistory means later ServiceSender calls carry this scene as
        // conversation history.
        if (recordId != null) {
            voiceHistory.list.add(recordId)
        }

        // 3. 设置语音文本
        val msg = openingScene.text
        appendMessage(msg)

        // 4. 提示栏信息设置
        if (timerState.state == RunState.RUNNING && msg.length > 0) {
            // The ongoing notification is updated only while the timer runs and the text is
            // non-empty. Before start, or for an empty reply, the notification keeps its previous
            // content.
            val timerData = getTaskTimerData()

            // The agent's nickname prefixes the line, with a fixed fallback name when the nickname
            // is null, separated by a full-width colon.
            val title = "${viewModel?.agentInfo?.nickname ?: "番茄"}：${msg}"
            timerData.content = title
            // The task timer data is changed in place and then passed to the notification helper,
            // which builds the visible update from it.
            TaskNotificationHelper.update(this, getTaskTimerData())
        }
    }

    /**
     * Count-up sessions always start the display at 00:00. Countdowns pad minutes below 10: a
     * length of 5 shows "05:00", 45 shows "45:00", and 120 shows "120:00", with seconds always 00.
     */
    fun updateTimerText() {
        val vm = viewModel ?: return
        val timeLength = vm.timeLength
        if (vm.countUp) {
            binding?.tvTime?.text = "00:00"
        } else if (timeLength < 10) {
            binding?.tvTime?.text = "0$timeLength:00"
        } else {
            binding?.tvTime?.text = "$timeLength:00"
        }
    }

    // 严格专注模式下保持屏幕常亮
    fun setKeepScreenOn(keepOn: Boolean) {
        // Asking to keep the screen on takes effect only in the "built_in_strict" focus mode.
        // Turning it off always clears the flag, whatever the mode.
        if (keepOn) {
            if (viewModel?.focusModeInfo?.uid == "built_in_strict") {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Resolves the colour resource against this activity's theme before applying it, so callers
     * pass a resource id and not a colour value.
     */
    fun setTextColorRes(view: TextView?, colorRes: Int) {
        view?.setTextColor(ContextCompat.getColor(this, colorRes))
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so it closes only through its
     * own buttons.
     */
    fun showAbortDialog(contentText: String, callback: FinishCallback) {
        val builder = DialogParams()
        builder.setWidth(DimensionUtils.dpToPx(this, 361f))
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.layoutId = R.layout.agent_dialog_abort_make_progress
        builder.windowAnimations = android.R.style.Animation_Dialog
        builder.themeId = style.Dialog_Transparent_LightDim
        builder.cancelable = false
        builder.canceledOnTouchOutside = false
        val dialog = builder.build(this)
        val contentView = dialog.findViewById<TextView>(R.id.tv_content)
        val avatarView = dialog.findViewById<ImageView>(R.id.iv_avatar)
        // The cancel control is a RoundProgressView. When its progress animation ends,
        // ProgressEndListener receives both the dialog and the caller's callback. A long press
        // runs a separate FinishCallback with code 6.
        val cancelButton = dialog.findViewById<RoundProgressView>(R.id.btn_cancel)
        contentView.text = contentText
        Glide.with(this).load(viewModel?.agentInfo?.avatar ?: "").into(avatarView)
        cancelButton?.setOnProgressAnimationEndListener(ProgressEndListener(0, this, dialog, callback))
        cancelButton?.setupLongPress(FinishCallback(this, 6))
        // The confirm button gets the cancel button as well, so its handler can act on that
        // control along with the dialog.
        dialog.findViewById<View>(R.id.btn_confirm)
            ?.setOnClickListener(ClickListenerAdapter(ConfirmClick(this, cancelButton, dialog)))
        dialog.show()
        // Only the abort dialog is stored, so onDestroy can dismiss it. The finish dialog below is
        // not tracked.
        abortDialog = dialog
    }

    /**
     * Cancelable settings are left at the builder defaults here. The cancel button only dismisses,
     * and confirm passes the caller's callback to ConfirmAction.
     */
    fun showFinishDialog(contentText: String, callback: FinishCallback) {
        val nickname = viewModel?.agentInfo?.nickname ?: ""
        val avatar = viewModel?.agentInfo?.avatar ?: ""
        val builder = DialogParams()
        builder.setWidth(DimensionUtils.dpToPx(this, 361f))
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT
        builder.layoutId = R.layout.agent_dialog_alert_finish_task
        builder.windowAnimations = android.R.style.Animation_Dialog
        builder.themeId = style.Dialog_Transparent_LightDim
        val dialog = builder.build(this)
        val titleView = dialog.findViewById<TextView>(R.id.tv_title)
        val contentView = dialog.findViewById<TextView>(R.id.tv_content)
        val avatarView = dialog.findViewById<ImageView>(R.id.iv_avatar)
        titleView.text = nickname
        contentView.text = contentText
        Glide.with(this).load(avatar).into(avatarView)
        dialog.findViewById<View>(R.id.btn_cancel)
            ?.setOnClickListener(ClickListenerAdapter(DismissAction(dialog, 8)))
        dialog.findViewById<View>(R.id.btn_confirm)
            ?.setOnClickListener(ClickListenerAdapter(ConfirmAction(dialog, callback, 0)))
        dialog.show()
    }

    /**
     * A null focus mode and FocusModeInfo.None both show the "off" state; any other subtype shows
     * "on".
     */
    fun updateFocusIcon() {
        val focusModeInfo = viewModel?.focusModeInfo
        if (focusModeInfo != null && focusModeInfo !is FocusModeInfo.None) {
            binding?.tvFocusMode?.setText(R.string.agent_focus)
            binding?.ivFocusMode?.setImageResource(R.mipmap.agent_ic_focus_on)
            return
        }
        binding?.tvFocusMode?.setText(R.string.agent_close)
        binding?.ivFocusMode?.setImageResource(R.mipmap.agent_ic_focus_off)
    }

    /**
     * Sound counts as on when agent voice is enabled or a scene sound other than uid "none" is
     * chosen. A missing view model falls through to silent.
     */
    fun updateSoundIcon() {
        val vm = viewModel
        if (vm != null) {
            val sceneSoundInfo = vm.sceneSoundInfo
            if (vm.useAgentVoice || (sceneSoundInfo != null && sceneSoundInfo.uid != "none")) {
                binding?.tvSoundMode?.setText(R.string.agent_voice)
                binding?.ivSoundMode?.setImageResource(R.mipmap.agent_ic_sound_on)
                return
            }
        }
        binding?.tvSoundMode?.setText(R.string.agent_silent)
        binding?.ivSoundMode?.setImageResource(R.mipmap.agent_ic_sound_off)
    }

    /**
     * Only the warning background gets white text; every other background gets black text.
     */
    fun updateStartButton(textRes: Int, backgroundRes: Int) {
        binding?.tvStart?.setText(textRes)
        val textColor = ContextCompat.getColor(
            this,
            if (backgroundRes == R.drawable.agent_bg_warning_btn_circle) color.base_themeTextColorWhite
            else color.base_themeTextColorBlack
        )
        binding?.tvStart?.setTextColor(textColor)
        binding?.tvStart?.setBackgroundResource(backgroundRes)
    }

    /**
     * The order matters. Settings fill the view model before the timer length is derived, and the
     * required intent extras are checked before any view or audio setup, so an invalid launch
     * finishes early without a player or listeners.
     */
    override fun observeData() {
        initViewModel()

        // 清空聊天记录
        voiceHistory.clear()

        // 优先使用传入的默认目标
        val defaultTarget = intent?.getSerializableExtra("default_target") as? TomatoTarget
        // The cached settings JSON is read only when a UserService resolves from Koin. Otherwise
        // every field takes its default: 30 minutes, countdown, agent voice on, no scene sound and
        // no focus mode.
        viewModel?.let { vm ->
            vm.userService = getKoin().getOrNull<UserService>()
            val setting = if (vm.userService != null) {
                MakeProgressSettings.fromCache(
                    Gson(),
                    AppConfig.preferences?.makeProgressSettings?.getOrNull() as String?
                )
            } else {
                null
            }

            // A target passed in the intent takes precedence over the cached one.
            vm.target = defaultTarget ?: setting?.taskTarget
            vm.timeLength = setting?.taskTimeLength ?: 30
            vm.countUp = setting?.countUp ?: false
            vm.useAgentVoice = setting?.useAgentVoice ?: true
            vm.sceneSoundInfo = setting?.sceneSoundInfo ?: SceneSoundInfo.NoneSound()
            vm.focusModeInfo = setting?.focusModeInfo ?: FocusModeInfo.None()
        }

        // Minutes become timer seconds, so the 30-minute default gives 1800.
        val seconds = viewModel!!.timeLength * 60
        timerState.totalSeconds = seconds

        // Stays null when no user service is registered. The ServiceSender calls then pass a null
        // user id.
        userId = (viewModel?.userService as UserServiceImpl?)?.getUserId()?.toInt()

        // 存储智能体信息
        val agentInfo = intent?.getSerializableExtra("agent_info") as? SoulInfo
        viewModel?.agentInfo = agentInfo
        // The view model keeps the null value, and the activity closes before any views are
        // filled.
        if (agentInfo == null) {
            ToastUtils.show(R.string.agent_agent_info_is_empty)
            finish()
            return
        }

        // 解析开场语音与文本数据
        val openingScene = intent?.getSerializableExtra("opening_scene_voice") as? OpeningScene
        // The opening scene is required for the first message and voice, so without it the
        // activity closes too.
        if (openingScene == null) {
            ToastUtils.show(R.string.agent_something_went_wrong)
            finish()
            return
        }

        Glide.with(this)
            .load(agentInfo.avatar ?: "")
            .into(binding!!.ivCover)
        binding?.tvAgentName?.text = agentInfo.nickname ?: "--"
        binding?.tvAgentDesc?.text = openingScene.text

        binding?.tvTargetValue?.text = viewModel?.target?.target
        updateTimerText()
        updateSoundIcon()
        updateFocusIcon()

        // 播放语音与设置语音文本
        audioPlayer?.reset()
        // Any previous player is reset before a new one replaces it.
        audioPlayer = ExoAudioPlayer(this).also {
            // As in playOpeningScene, the voice plays only when agent voice is enabled.
            if (viewModel?.useAgentVoice == true) {
                it.prepare(PlayCallback(openingScene, 3), null)
            }
        }
        openingScene.recordId?.let {
            voiceHistory.list.add(it)
        }

        val userService = getKoin().getOrNull<UserService>()
        if (userService != null) {
            // This local userId shadows the field. It is used only to decide whether the poke
            // decider can be installed.
            val userId = (userService as UserServiceImpl).getUserId()?.toInt()
            val agentId = viewModel?.agentInfo?.id

            if (userId != null && agentId != null) {
                // The decider is installed only when both ids are known. Otherwise the poke view
                // gets no decider from this method.
                pokeScheduler = PokeScheduler()
                val onPoke = ActivityCallback(this, 13)
                val onPokeFailed = ActivityCallback(this, 14)
                binding?.pokeView?.setPokeTypeDecider(
                    PokeDecider(
                        userService,
                        this,
                        agentId,
                        onPoke,
                        onPokeFailed,
                        userId
                    )
                )
            }
        }

        // Same teardown sequence as onDestroy. Listeners are nulled first, so nothing the stop and
        // state change report reaches the activity. A pending prepare task is cancelled and
        // PREPARING falls back to PENDING before new listeners are attached.
        timerState.stateListener = null
        timerState.tickListener = null
        timerState.finishListener = null
        timerState.stop()
        if (timerState.isState(RunState.PREPARING)) {
            val prepareTask = timerState.prepareTask
            prepareTask.listener = null
            prepareTask.controller.handler.removeCallbacks(prepareTask)
            timerState.changeState(RunState.PENDING)
        }
        timerState.handler.removeCallbacksAndMessages(null)
        timerState.ticker.stopped = true

        // Listeners are attached only after the reset above, so the new session starts from a
        // stopped timer.
        timerState.stateListener = ResultCallback(4, this)
        timerState.tickListener = StateCallback(this, 0)
        timerState.finishListener = StateCallback(this, 1)

        binding?.tvStart?.setOnClickListener(ClickListenerAdapter(ClickStub(this, 0)))

        // Success, error and a third outcome of resultData each go to their own callback.
        // eventData below uses observeEvent with three activity callbacks.
        viewModel?.resultData?.observe(
            this,
            LiveDataObserver(
                ActivityCallback(this, 2),
                ErrorCallback(2, this),
                ActivityCallback(this, 3)
            )
        )

        viewModel?.eventData?.observeEvent(
            this,
            LiveDataObserver(
                ActivityCallback(this, 4),
                ActivityCallback(this, 5),
                ActivityCallback(this, 6)
            )
        )
    }

    /**
     * Resetting screenHeight here makes the following layout pass run even if the field held an
     * old height.
     */
    override fun setupData(savedInstanceState: Bundle?): Boolean {
        screenHeight = 0

        adjustLayoutForScreen()

        binding?.ivBack?.let { ClickDefaults.bindClick(it, ClickStub(this, 1)) }

        binding?.viewPokeClose?.let { ClickDefaults.bindClick(it, ClickStub(this, 2)) }

        // 修改目标
        binding?.tvTargetValue?.let { ClickDefaults.bindClick(it, ClickStub(this, 3)) }

        // 专注界面 - 语音
        binding?.tvSoundMode?.let { ClickDefaults.bindClick(it, ClickStub(this, 4)) }

        // 专注模式
        binding?.tvFocusMode?.let { ClickDefaults.bindClick(it, ClickStub(this, 5)) }

        // Returning true lets the base class go on with the rest of its setup.
        return true
    }

    /**
     * Each required child is looked up in turn, and missingId always holds the id being searched.
     * If any lookup returns null, the run block exits early and the exception below names that id.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val layoutInflater = inflater as LayoutInflater
        val rootView = layoutInflater.inflate(R.layout.agent_activity_make_progress, null, false)
        // 记录当前查找的控件 ID，缺失时用于报错
        var missingId = R.id.btn_done
        run {
            val btnDone = ViewBindings.findChildViewById<DrawableTextView>(rootView, missingId) ?: return@run
            missingId = R.id.btn_next_time
            val btnNextTime = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.cl_result
            val clResult = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            // The inflated root is expected to be a ConstraintLayout; the cast fails otherwise.
            val root = rootView as ConstraintLayout
            missingId = R.id.cl_timer
            val clTimer = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run
            missingId = R.id.cover_mask
            // This view and the target title are checked for presence only and are not kept in the
            // binding.
            ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            missingId = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.iv_burst
            val ivBurst = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.iv_cover
            val ivCover = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.iv_focus_mode
            val ivFocusMode = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.iv_poke
            val ivPoke = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.iv_sound_mode
            val ivSoundMode = ViewBindings.findChildViewById<ImageView>(rootView, missingId) ?: return@run
            missingId = R.id.poke_view
            val pokeView = ViewBindings.findChildViewById<PokeView>(rootView, missingId) ?: return@run
            missingId = R.id.sc_agent_desc
            val scAgentDesc = ViewBindings.findChildViewById<ScrollView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_agent_desc
            val tvAgentDesc = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_agent_name
            val tvAgentName = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_encourage
            val tvEncourage = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_focus_mode
            val tvFocusMode = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_like_delta
            val tvLikeDelta = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_like_total
            val tvLikeTotal = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_result
            val tvResult = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_sound_mode
            val tvSoundMode = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_start
            val tvStart = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_target_title
            ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_target_value
            val tvTargetValue = ViewBindings.findChildViewById<DrawableTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_time
            val tvTime = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.view_poke_close
            val viewPokeClose = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            // Because run is inline, this return leaves inflateBinding itself, so the throw below
            // is reached only when a lookup failed.
            return MakeProgressBinding(
                root, btnDone, btnNextTime, clResult,
                clTimer, ivBack, ivBurst, ivCover, ivFocusMode,
                ivPoke, ivSoundMode, pokeView, scAgentDesc, tvAgentDesc,
                tvAgentName, tvEncourage, tvFocusMode, tvLikeDelta, tvLikeTotal,
                tvResult, tvSoundMode, tvStart, tvTargetValue, tvTime,
                viewPokeClose
            )
        }
        // getResourceName turns the failing id into its full resource name for the exception
        // message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each request code handles only RESULT_OK. Cancelled screens leave the view model
        // unchanged.
        when (requestCode) {
            // The target is replaced only when target_info is present.
            10653 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val targetInfo = data?.getSerializableExtra("target_info") as? TomatoTarget
                    if (targetInfo != null) {
                        viewModel?.target = targetInfo
                        binding?.tvTargetValue?.text = targetInfo.target
                    }

                    // countUp is overwritten on every OK result and becomes false when the extra
                    // is absent.
                    viewModel?.countUp = data?.getBooleanExtra("count_up", false) ?: false
                    // -1 marks a missing time_length, so 0 and above are applied. For example, 25
                    // gives a 25:00 display and a 1500 s total.
                    val timeLengthInfo = data?.getIntExtra("time_length", -1)
                    if (timeLengthInfo != null && timeLengthInfo >= 0) {
                        viewModel?.timeLength = timeLengthInfo
                        updateTimerText()
                        timerState.totalSeconds = timeLengthInfo * 60
                    }
                }
            }

            // The current setting is the default for use_agent_voice, so a missing extra keeps it.
            // The null check only guards against a null data Intent.
            10654 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val useAgentVoice: Boolean? = data?.getBooleanExtra(
                        "use_agent_voice",
                        viewModel?.useAgentVoice ?: false
                    )
                    if (useAgentVoice != null) {
                        viewModel?.useAgentVoice = useAgentVoice
                    }

                    val sceneSoundInfo: SceneSoundInfo? =
                        data?.getSerializableExtra("scene_sound_info") as? SceneSoundInfo
                    if (sceneSoundInfo != null) {
                        viewModel?.sceneSoundInfo = sceneSoundInfo
                    }

                    // Refreshed even when neither extra was present.
                    updateSoundIcon()
                }
            }

            // A toast appears only when the focus mode uid changes. Switching from None to a mode
            // shows "on", and picking the same mode again just refreshes the icon.
            10655 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val focusModeInfo: FocusModeInfo? =
                        data?.getSerializableExtra("focus_mode_info") as? FocusModeInfo
                    if (focusModeInfo != null) {
                        // 之前的专注模式
                        val oldFocusUid = viewModel?.focusModeInfo?.uid
                        // 当前设置
                        viewModel?.focusModeInfo = focusModeInfo
                        val newFocusUid = viewModel?.focusModeInfo?.uid
                        if (newFocusUid != oldFocusUid) {
                            val currentFocusMode = viewModel?.focusModeInfo
                            if (currentFocusMode != null && currentFocusMode !is FocusModeInfo.None)
                                ToastUtils.show(R.string.agent_focus_mode_is_on)
                            else
                                ToastUtils.show(R.string.agent_focus_mode_is_off)
                        }
                        updateFocusIcon()
                    }
                }
            }
        }
    }

    /**
     * 确认是否退出计时器
     */
    override fun onBackPressed() {
        // 按计时状态处理返回键
        when (timerState.state) {
            // While the timer is preparing, the back key does nothing.
            RunState.PREPARING -> {
            }

            // A running session never finishes directly on back. confirmStop(true) decides between
            // the toast, the dialogs and the back-key scene.
            RunState.RUNNING -> {
                confirmStop(true)
            }

            else -> {
                // In any other state, back behaves as usual.
                super.onBackPressed()
            }
        }
    }


    /**
     * The layout is recomputed after size or mode changes. The height check inside skips it when
     * the height did not change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 改变屏幕尺寸
        adjustLayoutForScreen()
    }

    override fun onDestroy() {
        // Pending callbacks and the dialog are stopped first, then the timer is torn down, and the
        // players and history are released before the base class finishes destruction.
        pokeScheduler?.cancel()

        abortDialog?.dismiss()
        abortDialog = null

        // The scene controller is stopped, its queued tasks and callback are dropped, and its
        // scheduler is cancelled, so none of them can call into this activity later.
        sceneController.stop()
        sceneController.pendingTasks.clear()
        sceneController.callback = null
        sceneController.scheduler.cancel()

        // removeCallbacksAndMessages(null) also clears anything else posted to mainHandler, beyond
        // the recheck task.
        mainHandler.removeCallbacks(focusRecheckTask)
        mainHandler.removeCallbacksAndMessages(null)

        // 释放计时任务
        timerState.stateListener = null
        timerState.tickListener = null
        timerState.finishListener = null
        timerState.stop()
        if (timerState.isState(RunState.PREPARING)) {
            val prepareTask = timerState.prepareTask
            prepareTask.listener = null
            prepareTask.controller.handler.removeCallbacks(prepareTask)
            timerState.changeState(RunState.PENDING)
        }
        timerState.handler.removeCallbacksAndMessages(null)
        timerState.ticker.stopped = true

        // 退出屏幕常亮
        setKeepScreenOn(false)

        // 移除后台通知
        sendBroadcast(Intent("com.tomato.task.ACTION_REMOVE_NOTIFICATION"))

        // 释放语音播放器资源
        audioPlayer?.reset()
        // The fields are nulled after reset so that later code sees no player.
        audioPlayer = null

        // 释放语音播放器资源
        sceneAudioPlayer?.reset()
        sceneAudioPlayer = null

        // 清空对话历史
        voiceHistory.clear()

        // The base class is called last, after all of the above has been released.
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Coming back to the foreground cancels a recheck that onStop may have scheduled.
        mainHandler.removeCallbacks(focusRecheckTask)
    }

    override fun onStop() {
        super.onStop()

        mainHandler.removeCallbacks(focusRecheckTask)
        // The recheck is scheduled only while preparing or running and only in strict focus mode,
        // 2000 ms after the activity is hidden.
        if (timerState.state == RunState.PREPARING || timerState.state == RunState.RUNNING) {
            if (viewModel?.focusModeInfo?.uid == "built_in_strict") {
                val delayMillis = 2 * 1000L
                mainHandler.postDelayed(focusRecheckTask, delayMillis)
            }
        }

        // When the agent id is known, leaving during an active session reports the minimize scene.
        // This PokeScheduler sets only the success and failure callbacks, by name.
        if (timerState.state == RunState.PREPARING || timerState.state == RunState.RUNNING) {
            viewModel?.agentInfo?.id?.let { agentId ->
                ServiceSender.send(
                    userId,
                    agentId,
                    AIScene.TOMATO_MINIMIZE_APP_AFTER_START,
                    true,
                    true,
                    PokeScheduler(
                        onSuccess = ActivityCallback(this, 0),
                        onFailure = ActivityCallback(this, 1)
                    ),
                    voiceHistory
                )
            }
        }
    }

    /**
     * The base options are applied first, then full screen is forced on.
     */
    override fun configure(options: ScreenOptions) {
        super.configure(options)
        options.fullScreen = true
    }

    companion object {
        const val TOTAL_FLAG = 0

        /**
         * 时间偏移运算
         * isAdd 为 true 时相加；否则 offset 为正时相减，为负时相加
         */
        @JvmStatic
        fun applyTimeOffset(base: Int?, offset: Int?, isAdd: Boolean): Int? =
            when {
                // A null base gives null, and a null offset returns the base unchanged.
                base == null -> null
                offset == null -> base
                // Adding uses the signed offset as is: (10, -3, true) gives 7.
                isAdd -> base + offset
                // When isAdd is false, both branches lower the base by the offset's size: (10, 3,
                // false) gives 7, and (10, -3, false) also gives 7.
                offset > 0 -> base - offset
                else -> base + offset
            }
    }

}
