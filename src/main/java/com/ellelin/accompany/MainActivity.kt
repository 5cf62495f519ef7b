/*
 * Hosts the React Native root component, remembers when the app was opened from a plan reminder
 * push, and adds a newline action to the text menus of tagged text fields. onCreate and
 * onNewIntent both pass their intent to markPlanReminderOpenIfNeeded, which can only set a
 * process-wide flag; consumePendingPlanReminderOpen reads the flag and clears it, so each open is
 * reported once. A window focus listener wraps the selection and insertion menu callbacks of each
 * EditText whose tag has the newline prefix. A weak set ensures each field is wrapped only once.
 */
package com.ellelin.accompany

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.ellelin.accompany.push.UmPushHelper
import java.util.Collections
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

class MainActivity : ReactActivity() {
  /**
   * Remembers which fields are already wrapped, so focusing a field again does not wrap it a
   * second time. Weak keys let discarded views drop out of the set.
   */
  private val configuredNewlineInputs = Collections.newSetFromMap(WeakHashMap<EditText, Boolean>())

  /**
   * Null becomes an empty string, so " Plan_Reminder " and "plan_reminder" compare equal.
   */
  private fun normalizeValue(value: String?): String = value?.trim()?.lowercase().orEmpty()

  private fun shouldMarkPlanReminderOpen(intent: Intent?): Boolean {
    if (intent == null) {
      return false
    }
    val pushType = normalizeValue(intent.getStringExtra("type"))
    val pushTypeAlt = normalizeValue(intent.getStringExtra("push_type"))
    if (pushType == "plan_reminder" || pushTypeAlt == "plan_reminder") {
      return true
    }
    val data = normalizeValue(intent.dataString)
    if (data.isBlank()) {
      return false
    }
    return data.startsWith("tomatorn://plan") ||
      data.contains("type=plan_reminder") ||
      data.contains("push_type=plan_reminder") ||
      data.contains("plan_reminder")
  }

  /**
   * Only ever sets the flag, so an intent that does not match leaves an earlier unconsumed open
   * pending.
   */
  private fun markPlanReminderOpenIfNeeded(intent: Intent?) {
    val shouldMark = shouldMarkPlanReminderOpen(intent)
    Log.i(
      TAG,
      "[plan_push_trace] markPlanReminderOpenIfNeeded shouldMark=$shouldMark pendingBefore=$pendingPlanReminderOpen intent=${summarizeIntent(intent)}"
    )
    if (shouldMark) {
      pendingPlanReminderOpen = true
      Log.i(TAG, "[plan_push_trace] markPlanReminderOpenIfNeeded pendingAfter=1")
    }
  }

  /**
   * Logs only the extras' key names, never their values.
   */
  private fun summarizeIntent(intent: Intent?): String {
    if (intent == null) {
      return "intent=null"
    }
    val extrasKeys = intent.extras?.keySet()?.joinToString(",") ?: ""
    return "action=${intent.action} data=${intent.dataString} extrasKeys=[$extrasKeys]"
  }

  /**
   * Before Android 13 there is no runtime notification permission, so it counts as granted.
   */
  private fun hasNotificationPermission(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return true
    }
    return ContextCompat.checkSelfPermission(
      this,
      Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Saved state is deliberately not restored.
    super.onCreate(null)
    Log.i(TAG, "[plan_push_trace] onCreate intent=${summarizeIntent(intent)}")
    // Covers a cold start from a push; warm opens arrive through onNewIntent.
    markPlanReminderOpenIfNeeded(intent)

    // Draw edge-to-edge behind a transparent status bar.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT

    // Light bar appearance gives dark system icons over the light app content.
    WindowInsetsControllerCompat(window, window.decorView).apply {
      isAppearanceLightStatusBars = true
      isAppearanceLightNavigationBars = true
    }

    // Fires on every focus change in the window, so a field gets the newline action the first time
    // it gains focus.
    window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
      configureGoalDescriptionNewlineMenu(newFocus)
    }
  }

  private fun configureGoalDescriptionNewlineMenu(view: View?) {
    val editText = view as? EditText ?: return

    // Fields without a usable newline title are left untouched.
    newlineTitle(editText) ?: return
    // add returns false for a field that is already wrapped.
    if (!configuredNewlineInputs.add(editText)) {
      return
    }

    // The existing callbacks become delegates, so the default cut, copy and paste items remain.
    editText.customSelectionActionModeCallback =
      NewlineActionModeCallback(editText, editText.customSelectionActionModeCallback)
    editText.customInsertionActionModeCallback =
      NewlineActionModeCallback(editText, editText.customInsertionActionModeCallback)
  }

  /**
   * Tag "goal-description-newline|Newline" gives "Newline". A blank remainder or a non-String tag
   * gives null. The tag is read again on each menu build, so changing it later changes or removes
   * the item.
   */
  private fun newlineTitle(editText: EditText): String? {
    val tag = editText.tag as? String ?: return null
    if (!tag.startsWith(GOAL_DESCRIPTION_NEWLINE_PREFIX)) {
      return null
    }

    return tag.removePrefix(GOAL_DESCRIPTION_NEWLINE_PREFIX).takeIf { it.isNotBlank() }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "TomatoRN"

  /**
   * Returns the instance of the [ReactActivityDelegate].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return DefaultReactActivityDelegate(
        this,
        mainComponentName,
        // If you opted-in for the New Architecture, we enable the Fabric Renderer.
        DefaultNewArchitectureEntryPoint.fabricEnabled
    )
  }

  /**
   * Runs on every resume, so once the user grants notification permission and returns, the push
   * helper starts.
   */
  override fun onResume() {
    super.onResume()
    if (hasNotificationPermission()) {
      UmPushHelper.onAppStart(this)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    Log.i(TAG, "[plan_push_trace] onNewIntent intent=${summarizeIntent(intent)}")
    // Later getIntent calls then return this push intent instead of the original launch intent.
    setIntent(intent)
    markPlanReminderOpenIfNeeded(intent)
  }

  /**
   * Wraps a possibly null callback and adds one extra menu item.
   */
  private inner class NewlineActionModeCallback(
    private val editText: EditText,
    private val delegate: ActionMode.Callback?
  ) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
      // With no delegate the mode is created, and the item is added only when creation succeeds.
      val didCreate = delegate?.onCreateActionMode(mode, menu) ?: true
      if (didCreate) {
        addNewlineAction(menu)
      }
      return didCreate
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
      // Reports a change if either the delegate or the added item changed the menu.
      val delegateChanged = delegate?.onPrepareActionMode(mode, menu) ?: false
      val newlineChanged = addNewlineAction(menu)
      return delegateChanged || newlineChanged
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
      // Other items go to the delegate. If there is none, the click is not handled.
      if (item.itemId != GOAL_DESCRIPTION_NEWLINE_MENU_ID) {
        return delegate?.onActionItemClicked(mode, item) ?: false
      }

      val editable = editText.editableText
      // Selection ends can be reversed, so min and max put them in order.
      val start = min(editText.selectionStart, editText.selectionEnd)
      val end = max(editText.selectionStart, editText.selectionEnd)
      // With no selection (-1) the newline goes at the end of the text. For example, with length 5
      // and selection -1/-1, safeStart is 5 and safeEnd is 5, so the newline is appended. With
      // selection 4..2, the two characters are replaced by "\n" and the cursor lands at 3.
      val safeStart = (if (start < 0) null else start)?.coerceAtMost(editable.length)
        ?: editable.length
      val safeEnd = (if (end < safeStart) null else end)?.coerceAtMost(editable.length)
        ?: safeStart

      editable.replace(safeStart, safeEnd, "\n")
      editText.setSelection(safeStart + 1)
      // Closes the menu after inserting.
      mode.finish()
      return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
      delegate?.onDestroyActionMode(mode)
    }

    /**
     * Returns whether the menu changed. Because the title is read again each time, removing the
     * tag stops new items from being added.
     */
    private fun addNewlineAction(menu: Menu): Boolean {
      val title = newlineTitle(editText) ?: return false
      if (menu.findItem(GOAL_DESCRIPTION_NEWLINE_MENU_ID) != null) {
        return false
      }

      menu.add(0, GOAL_DESCRIPTION_NEWLINE_MENU_ID, 0, title)
      return true
    }
  }

  companion object {
    private const val TAG = "MainActivity"
    private const val GOAL_DESCRIPTION_NEWLINE_PREFIX = "goal-description-newline|"
    private const val GOAL_DESCRIPTION_NEWLINE_MENU_ID = 1718701644
    /**
     * Static, so it outlives any single activity instance. Volatile, so a write is visible to
     * readers on other threads.
     */
    @Volatile
    private var pendingPlanReminderOpen = false

    @JvmStatic
    fun consumePendingPlanReminderOpen(): Boolean {
      if (!pendingPlanReminderOpen) {
        Log.i(TAG, "[plan_push_trace] consumePendingPlanReminderOpen pending=0 consumed=0")
        return false
      }
      pendingPlanReminderOpen = false
      Log.i(TAG, "[plan_push_trace] consumePendingPlanReminderOpen pending=1 consumed=1")
      return true
    }
  }
}
