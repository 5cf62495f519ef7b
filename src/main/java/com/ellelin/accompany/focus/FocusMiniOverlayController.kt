package com.ellelin.accompany.focus

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ellelin.accompany.R
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.max

object FocusMiniOverlayController {
    private const val DEFAULT_TITLE = "梦拟番茄"
    private const val DEFAULT_MESSAGE = "专注中，继续保持"
    private const val LOCAL_TOMATO_AVATAR_URI = "__local_tomato_avatar__"
    private const val LOCAL_TOMATO_AVATAR_VIDEO_URI = "__local_tomato_avatar_video__"

    private val handler = Handler(Looper.getMainLooper())
    private var windowManager: WindowManager? = null
    private var overlayView: View? = null
    private var overlayParams: WindowManager.LayoutParams? = null

    private var avatarView: ImageView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var timerView: TextView? = null
    private var textWrapView: LinearLayout? = null

    @Volatile
    private var seconds: Int = 0
    @Volatile
    private var mode: String = "down"
    @Volatile
    private var paused: Boolean = false
    @Volatile
    private var prepareUntilAtMs: Long = 0L
    @Volatile
    private var resumeMessage: String = ""
    @Volatile
    private var latestMessage: String = ""
    private var collapsed: Boolean = false

    // Ticks once per second; a timed pause ends by itself once its deadline has passed.
    private val tickRunnable = object : Runnable {
        override fun run() {
            if (overlayView == null) return
            val now = System.currentTimeMillis()
            if (paused && prepareUntilAtMs > 0L && now >= prepareUntilAtMs) {
                paused = false
                prepareUntilAtMs = 0L
                val message = resumeMessage.trim()
                if (message.isNotEmpty()) {
                    messageView?.text = message
                }
            }

            if (!paused) {
                if (mode == "up") {
                    seconds += 1
                } else {
                    seconds = (seconds - 1).coerceAtLeast(0)
                }
            }
            applyTimerText()
            handler.postDelayed(this, 1000L)
        }
    }

    fun show(
        context: Context,
        title: String,
        message: String,
        avatarBase64: String,
        avatarUri: String,
        startSeconds: Int,
        timerMode: String,
        isPaused: Boolean,
        prepareUntilMs: Long,
        resumeMessage: String
    ): Boolean {
        return runOnMainSync {
            showInternal(
                context = context,
                title = title,
                message = message,
                avatarBase64 = avatarBase64,
                avatarUri = avatarUri,
                startSeconds = startSeconds,
                timerMode = timerMode,
                isPaused = isPaused,
                prepareUntilMs = prepareUntilMs,
                nextResumeMessage = resumeMessage
            )
        }
    }

    fun hide() {
        runOnMainAsync {
            handler.removeCallbacks(tickRunnable)
            val localView = overlayView ?: return@runOnMainAsync
            try {
                windowManager?.removeView(localView)
            } catch (_: Throwable) {}
            overlayView = null
            windowManager = null
            avatarView = null
            titleView = null
            messageView = null
            timerView = null
            textWrapView = null
            overlayParams = null
            collapsed = false
            prepareUntilAtMs = 0L
        }
    }

    fun onRunningExpired(resultMessage: String) {
        val text = resultMessage.trim()
        if (text.isEmpty()) return
        latestMessage = text
        runOnMainAsync {
            if (overlayView == null) return@runOnMainAsync
            paused = true
            prepareUntilAtMs = 0L
            resumeMessage = ""
            if (mode == "down") {
                seconds = 0
            }
            messageView?.text = text
            applyTimerText()
        }
    }

    fun onBreakPaused(pauseUntilMs: Long) {
        runOnMainAsync {
            if (overlayView == null) return@runOnMainAsync
            paused = true
            prepareUntilAtMs = pauseUntilMs.coerceAtLeast(0L)
            applyTimerText()
        }
    }

    fun onBreakResumed() {
        runOnMainAsync {
            if (overlayView == null) return@runOnMainAsync
            paused = false
            prepareUntilAtMs = 0L
            val resumeText = resumeMessage.trim()
            if (resumeText.isNotEmpty()) {
                messageView?.text = resumeText
            }
            applyTimerText()
        }
    }

    fun updateRunningMessage(nextMessage: String) {
        val text = nextMessage.trim()
        if (text.isEmpty()) return
        latestMessage = text
        runOnMainAsync {
            resumeMessage = text
            if (overlayView == null) return@runOnMainAsync
            if (!paused || prepareUntilAtMs <= 0L) {
                messageView?.text = text
            }
        }
    }
    private fun showInternal(
        context: Context,
        title: String,
        message: String,
        avatarBase64: String,
        avatarUri: String,
        startSeconds: Int,
        timerMode: String,
        isPaused: Boolean,
        prepareUntilMs: Long,
        nextResumeMessage: String
    ): Boolean {
        if (!FocusPermissionUtils.hasOverlayPermission(context)) return false
        val appContext = context.applicationContext
        val manager = appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return false

        if (overlayView == null) {
            val root = LinearLayout(appContext).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(appContext, 12), dp(appContext, 10), dp(appContext, 12), dp(appContext, 10))
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(appContext, 16).toFloat()
                    setColor(Color.parseColor("#E6151B2A"))
                    setStroke(dp(appContext, 1), Color.parseColor("#33FFFFFF"))
                }
                isClickable = true
                isFocusable = false
            }

            val avatar = ImageView(appContext).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(Color.parseColor("#394152"))
            }

            val textWrap = LinearLayout(appContext).apply {
                orientation = LinearLayout.VERTICAL
            }

            val title = TextView(appContext).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = Typeface.DEFAULT_BOLD
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val msg = TextView(appContext).apply {
                setTextColor(Color.parseColor("#F0F4F8"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }

            val timer = TextView(appContext).apply {
                setTextColor(Color.parseColor("#BAD242"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                typeface = Typeface.DEFAULT_BOLD
                setPadding(dp(appContext, 8), 0, 0, 0)
                gravity = Gravity.CENTER
                maxLines = 1
            }

            root.addView(avatar, LinearLayout.LayoutParams(dp(appContext, 42), dp(appContext, 42)))
            textWrap.addView(title)
            textWrap.addView(msg, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            root.addView(
                textWrap,
                LinearLayout.LayoutParams(
                    dp(appContext, 170),
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = dp(appContext, 10)
                    marginEnd = dp(appContext, 10)
                }
            )
            root.addView(
                timer,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )

            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                },
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                x = max(0, (appContext.resources.displayMetrics.widthPixels - dp(appContext, 280)) / 2)
                y = dp(appContext, 56)
            }

            // Drag moves the overlay, long press toggles the collapsed layout, tap opens the app.
            root.setOnTouchListener(object : View.OnTouchListener {
                private val touchSlop = dp(appContext, 8)
                private var downRawX = 0f
                private var downRawY = 0f
                private var downX = 0
                private var downY = 0
                private var dragging = false
                private var longPressTriggered = false
                private val longPressRunnable = Runnable {
                    longPressTriggered = true
                    collapsed = !collapsed
                    applyCollapsedState()
                }

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val lp = overlayParams ?: return false
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            downRawX = event.rawX
                            downRawY = event.rawY
                            downX = lp.x
                            downY = lp.y
                            dragging = false
                            longPressTriggered = false
                            handler.removeCallbacks(longPressRunnable)
                            handler.postDelayed(longPressRunnable, 450L)
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val dxTotal = (event.rawX - downRawX).toInt()
                            val dyTotal = (event.rawY - downRawY).toInt()
                            if (!dragging && (kotlin.math.abs(dxTotal) > touchSlop || kotlin.math.abs(dyTotal) > touchSlop)) {
                                dragging = true
                                handler.removeCallbacks(longPressRunnable)
                            }
                            if (dragging) {
                                lp.x = downX + dxTotal
                                lp.y = downY + dyTotal
                                runCatching { manager.updateViewLayout(v, lp) }
                            }
                            return true
                        }

                        MotionEvent.ACTION_UP -> {
                            handler.removeCallbacks(longPressRunnable)
                            if (!dragging && !longPressTriggered) {
                                val launchIntent = appContext.packageManager
                                    .getLaunchIntentForPackage(appContext.packageName)
                                if (launchIntent != null) {
                                    launchIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    )
                                    appContext.startActivity(launchIntent)
                                }
                            }
                            return true
                        }

                        MotionEvent.ACTION_CANCEL -> {
                            handler.removeCallbacks(longPressRunnable)
                            return true
                        }
                    }
                    return true
                }
            })

            val ok = runCatching {
                manager.addView(root, params)
            }.isSuccess
            if (!ok) return false

            overlayView = root
            windowManager = manager
            overlayParams = params
            avatarView = avatar
            titleView = title
            messageView = msg
            timerView = timer
            textWrapView = textWrap
        }

        seconds = startSeconds.coerceAtLeast(0)
        mode = if (timerMode == "up") "up" else "down"
        paused = isPaused
        this.prepareUntilAtMs = if (isPaused && prepareUntilMs > 0L) prepareUntilMs else 0L
        this.resumeMessage = if (this.prepareUntilAtMs > 0L) nextResumeMessage.trim() else ""
        applyContent(appContext, title, message, avatarBase64, avatarUri)
        applyTimerText()
        applyCollapsedState()

        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, 1000L)
        return true
    }

    private fun applyCollapsedState() {
        val root = overlayView as? LinearLayout ?: return
        val appContext = root.context ?: return
        val avatar = avatarView ?: return
        val textWrap = textWrapView ?: return
        val timer = timerView ?: return
        val avatarParams = avatar.layoutParams as? LinearLayout.LayoutParams
        if (collapsed) {
            root.orientation = LinearLayout.VERTICAL
            root.gravity = Gravity.CENTER
            root.setPadding(dp(appContext, 8), dp(appContext, 8), dp(appContext, 8), dp(appContext, 6))
            root.minimumWidth = dp(appContext, 72)
            root.minimumHeight = dp(appContext, 72)
            avatarParams?.apply {
                width = dp(appContext, 34)
                height = dp(appContext, 34)
                setMargins(0, 0, 0, dp(appContext, 3))
                avatar.layoutParams = this
            }
            textWrap.visibility = View.GONE
            timer.visibility = View.VISIBLE
            timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            timer.setPadding(0, 0, 0, 0)
        } else {
            root.orientation = LinearLayout.HORIZONTAL
            root.gravity = Gravity.CENTER_VERTICAL
            root.setPadding(dp(appContext, 12), dp(appContext, 10), dp(appContext, 12), dp(appContext, 10))
            root.minimumWidth = 0
            root.minimumHeight = 0
            avatarParams?.apply {
                width = dp(appContext, 42)
                height = dp(appContext, 42)
                setMargins(0, 0, 0, 0)
                avatar.layoutParams = this
            }
            textWrap.visibility = View.VISIBLE
            timer.visibility = View.VISIBLE
            timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            timer.setPadding(dp(appContext, 8), 0, 0, 0)
        }
    }

    private fun applyContent(
        context: Context,
        title: String,
        message: String,
        avatarBase64: String,
        avatarUri: String
    ) {
        val titleEl = titleView ?: return
        val messageEl = messageView ?: return

        val titleText = title.trim().ifEmpty { DEFAULT_TITLE }
        val messageText = message.trim().ifEmpty { DEFAULT_MESSAGE }
        titleEl.text = titleText
        messageEl.text = messageText
        latestMessage = messageText

        val avatar = avatarView ?: return
        val bitmap = decodeBase64Bitmap(avatarBase64) ?: decodeLocalAvatarBitmap(context, avatarUri)
        if (bitmap != null) {
            avatar.setImageBitmap(bitmap)
            avatar.setBackgroundColor(Color.TRANSPARENT)
        } else {
            avatar.setImageDrawable(null)
            avatar.setBackgroundColor(Color.parseColor("#394152"))
        }
    }

    private fun applyTimerText() {
        timerView?.text = formatDuration(seconds)
    }

    private fun formatDuration(raw: Int): String {
        val safe = raw.coerceAtLeast(0)
        val hours = safe / 3600
        val min = (safe % 3600) / 60
        val sec = safe % 60
        return if (hours > 0) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, min, sec)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", min, sec)
        }
    }

    private fun decodeBase64Bitmap(raw: String): Bitmap? {
        if (raw.isBlank()) return null
        return runCatching {
            val normalized = raw.substringAfter(',', raw).replace("\n", "").trim()
            if (normalized.isEmpty()) return null
            val bytes = Base64.decode(normalized, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }.getOrNull()
    }

    private fun decodeLocalAvatarBitmap(context: Context, rawUri: String): Bitmap? {
        val marker = rawUri.trim()
        val resId = when (marker) {
            LOCAL_TOMATO_AVATAR_URI -> R.drawable.focus_mini_default_tomato_avatar
            LOCAL_TOMATO_AVATAR_VIDEO_URI -> R.drawable.focus_mini_default_tomato_avatar_video_cover_zh
            else -> return null
        }
        return runCatching {
            BitmapFactory.decodeResource(context.resources, resId)
        }.getOrNull()
    }

    private fun dp(context: Context, value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    fun isShowing(): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return overlayView != null
        }
        val latch = CountDownLatch(1)
        var showing = false
        handler.post {
            showing = overlayView != null
            latch.countDown()
        }
        latch.await(800, TimeUnit.MILLISECONDS)
        return showing
    }

    fun getCurrentMessage(): String {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return resolveCurrentMessage()
        }
        val latch = CountDownLatch(1)
        var message = ""
        handler.post {
            message = resolveCurrentMessage()
            latch.countDown()
        }
        latch.await(800, TimeUnit.MILLISECONDS)
        return message
    }

    private fun resolveCurrentMessage(): String {
        val direct = messageView?.text?.toString()?.trim().orEmpty()
        if (direct.isNotEmpty()) return direct
        val latest = latestMessage.trim()
        if (latest.isNotEmpty()) return latest
        return resumeMessage.trim()
    }

    private fun runOnMainSync(block: () -> Boolean): Boolean {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return block()
        }
        val latch = CountDownLatch(1)
        var result = false
        val task = Runnable {
            result = block()
            latch.countDown()
        }
        handler.post(task)
        // A block that has not started within the wait is dropped, so it never runs after false is returned.
        if (!latch.await(800, TimeUnit.MILLISECONDS)) handler.removeCallbacks(task)
        return result
    }

    private fun runOnMainAsync(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post { block() }
        }
    }
}
