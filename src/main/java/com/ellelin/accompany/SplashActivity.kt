/*
 * Shows the theme-drawn splash, then forwards its launch intent to MainActivity and finishes
 * without an animation. A launcher start into a task that already has activities just finishes, so
 * the existing screen returns. The forward is posted to the main thread; a flag and lifecycle
 * checks keep it from running twice or after teardown.
 */
package com.ellelin.accompany

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

class SplashActivity : AppCompatActivity() {
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Set when forwarding starts, so the runnable acts at most once.
   */
  private var finishedToMain = false

  private val launchMainRunnable = Runnable {
    if (finishedToMain || isFinishing || isDestroyed) {
      return@Runnable
    }
    finishedToMain = true

    // Copies the launch intent, keeping its action, data and extras, and points it at
    // MainActivity. SINGLE_TOP with CLEAR_TOP delivers to a running MainActivity through
    // onNewIntent instead of creating another.
    val mainIntent = intent?.let(::Intent)?.apply {
      setClass(this@SplashActivity, MainActivity::class.java)
      addFlags(
        Intent.FLAG_ACTIVITY_SINGLE_TOP
          or Intent.FLAG_ACTIVITY_CLEAR_TOP
      )
      intent?.extras?.let(::putExtras)
    } ?: Intent(this, MainActivity::class.java).apply {
      addFlags(
        Intent.FLAG_ACTIVITY_SINGLE_TOP
          or Intent.FLAG_ACTIVITY_CLEAR_TOP
      )
    }

    Log.i(
      TAG,
      "[plan_push_trace] forwardToMain action=${mainIntent.action} data=${mainIntent.dataString} extrasKeys=[${mainIntent.extras?.keySet()?.joinToString(",") ?: ""}]"
    )

    startActivity(mainIntent)
    // Instant swap: no crossfade animation between Splash and MainActivity.
    overridePendingTransition(0, 0)
    finish()
    overridePendingTransition(0, 0)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme's window background serves as the splash; no content view is set.
    setTheme(R.style.SplashTheme)
    super.onCreate(savedInstanceState)
    Log.i(
      TAG,
      "[plan_push_trace] onCreate action=${intent?.action} data=${intent?.dataString} extrasKeys=[${intent?.extras?.keySet()?.joinToString(",") ?: ""}]"
    )
    // The app is already running, so no forward is needed.
    if (!isTaskRoot && intent?.action == Intent.ACTION_MAIN &&
      intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true
    ) {
      finish()
      return
    }

    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true

    // Runs on a later pass of the main loop, after onCreate returns.
    handler.post(launchMainRunnable)
  }

  override fun onDestroy() {
    // Cancels the forward if the activity is destroyed first.
    handler.removeCallbacks(launchMainRunnable)
    super.onDestroy()
  }

  companion object {
    private const val TAG = "SplashActivity"
  }
}
