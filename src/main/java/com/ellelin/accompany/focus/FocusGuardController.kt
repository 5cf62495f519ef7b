/*
 * Polls the usage-stats service on the main thread every 650 ms while a focus session runs, works
 * out which package is in the foreground, and shows the focus overlay when that package is outside
 * an allowed set, hiding it otherwise. start, stop, startBreak and resumeFromBreak set the shared
 * volatile session state that tickRunnable reads on each pass, and a break suspends checks until
 * its deadline. In mode 3, onScreenOff records a non-allowed foreground package and onUserPresent
 * hands it to the next tick as its target, so unlocking straight back into that app still shows
 * the overlay. The allowed set is rebuilt on every check from system apps resolved through the
 * package manager plus, in mode 3 only, a stored group whitelist.
 */
package com.ellelin.accompany.focus

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.provider.Telephony
import com.ellelin.accompany.AppVisibilityTracker

object FocusGuardController {
    /**
     * Main-looper handler, so every tick runs on the main thread and reschedules itself through
     * this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Application context captured by start; until it is set, ticks and onScreenOff return at
     * once.
     */
    private var appContext: Context? = null
    @Volatile private var running = false
    @Volatile private var paused = false
    /**
     * Wall-clock break deadline in ms; 0 means no deadline, so a pause with 0 lasts until
     * resumeFromBreak or start clears it.
     */
    @Volatile private var breakEndAtMs: Long = 0L
    /**
     * Mode 2 and any value of 0 or less keep the overlay hidden; only mode 3 adds the group
     * whitelist and the screen-off handoff.
     */
    @Volatile private var currentMode: Int = 0
    @Volatile private var currentGroupId: String = ""
    /**
     * In mode 3 system UI is never stored here, so this keeps the app shown before an unlock while
     * system UI is briefly reported.
     */
    @Volatile private var lastKnownForegroundPackage: String = ""
    /**
     * Last observed foreground other than system UI; onScreenOff falls back to it when its own
     * snapshot is empty or system UI.
     */
    @Volatile private var lastRealForegroundPackage: String = ""
    /**
     * Non-allowed package seen at screen-off in mode 3; onUserPresent moves it into
     * unlockBlockedPackage and clears this field.
     */
    @Volatile private var screenOffBlockedPackage: String = ""
    /**
     * Target kept through unlock while only system UI or nothing is observed; the first tick that
     * sees any other package clears it.
     */
    @Volatile private var unlockBlockedPackage: String = ""

    private const val SYSTEM_UI_PACKAGE = "com.android.systemui"

    private const val CHECK_INTERVAL_MS = 650L
    private const val FOREGROUND_LOOKBACK_MS = 60_000L
    /**
     * Age limit in getForegroundPackage for the newest non-allowed use and the newest home resume
     * to still change the result.
     */
    private const val NON_ALLOWED_OVERRIDE_WINDOW_MS = 10_000L
    private const val HANDOFF_MODE = 3

    /**
     * Always added to the allowed set, installed or not, so system chooser screens never show the
     * overlay.
     */
    private val KNOWN_TRANSIENT_SHARE_PACKAGES = setOf(
        "android",
        "com.android.intentresolver",
        "com.huawei.android.internal.app",
        "com.hihonor.android.internal.app"
    )

    /**
     * Each of these is added to the allowed set only if addInstalledPackages finds it installed.
     */
    private val KNOWN_SETTINGS_SUPPORT_PACKAGES = setOf(
        "com.android.settings",
        "com.miui.securitycenter",
        "com.miui.powerkeeper",
        "com.huawei.systemmanager",
        "com.hihonor.systemmanager",
        "com.coloros.safecenter",
        "com.oplus.safecenter",
        "com.oppo.safe",
        "com.iqoo.secure",
        "com.vivo.permissionmanager",
        "com.samsung.android.lool",
        "com.samsung.android.sm_cn"
    )

    /**
     * Each run either ends the loop (no context, or not running) or hides or shows the overlay and
     * posts itself again after CHECK_INTERVAL_MS. Checks run in a fixed order: break, mode, own
     * visibility, usage permission, then the package decision.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            // Returns without reposting, so the loop stays dead until start posts it again.
            val context = appContext ?: return
            if (!running) {
                FocusOverlayController.hide()
                return
            }

            if (paused) {
                // The break ends on the first tick at or after the deadline, and that same tick
                // goes on to the normal checks.
                if (breakEndAtMs > 0L && System.currentTimeMillis() >= breakEndAtMs) {
                    paused = false
                    breakEndAtMs = 0L
                } else {
                    // During a break the overlay stays hidden.
                    FocusOverlayController.hide()
                    handler.postDelayed(this, CHECK_INTERVAL_MS)
                    return
                }
            }

            // In these modes the loop keeps running but never shows the overlay, and handoff state
            // is dropped each tick.
            if (currentMode == 2 || currentMode <= 0) {
                clearScreenTransitionState()
                FocusOverlayController.hide()
                handler.postDelayed(this, CHECK_INTERVAL_MS)
                return
            }

            // Avoid re-opening guard page while this app itself is visible.
            if (AppVisibilityTracker.hasVisibleActivity()) {
                lastKnownForegroundPackage = context.packageName
                lastRealForegroundPackage = context.packageName
                clearScreenTransitionState()
                FocusOverlayController.hide()
                handler.postDelayed(this, CHECK_INTERVAL_MS)
                return
            }

            // Without usage access no foreground can be read, so the overlay stays hidden while
            // polling continues until access is granted.
            if (!FocusPermissionUtils.hasUsageAccessPermission(context)) {
                FocusOverlayController.hide()
                handler.postDelayed(this, CHECK_INTERVAL_MS)
                return
            }

            val allowedPackages = buildAllowedPackages(context, currentMode, currentGroupId)
            val observedForegroundPackage = getForegroundPackage(context, allowedPackages)?.trim().orEmpty()
            if (observedForegroundPackage.isNotEmpty()) {
                // In mode 3 system UI is not remembered as last known, so a later empty read still
                // falls back to the app shown before unlock.
                if (!(currentMode == HANDOFF_MODE && observedForegroundPackage == SYSTEM_UI_PACKAGE)) {
                    lastKnownForegroundPackage = observedForegroundPackage
                }
                if (observedForegroundPackage != SYSTEM_UI_PACKAGE) {
                    lastRealForegroundPackage = observedForegroundPackage
                    // A real foreground ends the unlock handoff, so the next system UI report no
                    // longer reuses the screen-off target.
                    unlockBlockedPackage = ""
                }
            }

            // If unlock briefly reports systemui with no resolved foreground, keep the same blocked target.
            val targetPackage = when {
                // Target order: the handoff package in mode 3 while unlock shows system UI or
                // nothing, then the observed package, then the last known package only if allowed,
                // so a stale non-allowed package alone never shows the overlay. E.g. mode 3,
                // unlockBlockedPackage "x", observed system UI: target is "x", and the overlay
                // shows if "x" is still not allowed.
                currentMode == HANDOFF_MODE &&
                    unlockBlockedPackage.isNotEmpty() &&
                    (observedForegroundPackage.isEmpty() || observedForegroundPackage == SYSTEM_UI_PACKAGE) ->
                    unlockBlockedPackage
                observedForegroundPackage.isNotEmpty() -> observedForegroundPackage
                lastKnownForegroundPackage.isNotEmpty() &&
                    allowedPackages.contains(lastKnownForegroundPackage) ->
                    lastKnownForegroundPackage
                else -> ""
            }
            if (targetPackage.isBlank()) {
                FocusOverlayController.hide()
                handler.postDelayed(this, CHECK_INTERVAL_MS)
                return
            }
            // The allowed set is rebuilt this tick, so a whitelist change takes effect within one
            // interval.
            if (allowedPackages.contains(targetPackage)) {
                FocusOverlayController.hide()
            } else {
                FocusOverlayController.show(context)
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    /**
     * Resets all session and handoff state and restarts the loop; removeCallbacks comes first so
     * repeated starts never leave two tick chains posting in parallel. A mode of 0 or less leaves
     * the loop stopped and the overlay hidden.
     */
    @Synchronized
    fun start(context: Context, mode: Int, groupId: String) {
        appContext = context.applicationContext
        currentMode = mode
        currentGroupId = groupId
        paused = false
        breakEndAtMs = 0L
        lastKnownForegroundPackage = ""
        lastRealForegroundPackage = ""
        clearScreenTransitionState()
        running = mode > 0
        handler.removeCallbacks(tickRunnable)
        if (running) {
            handler.post(tickRunnable)
        } else {
            FocusOverlayController.hide()
        }
    }

    /**
     * Cancels the pending tick and hides the overlay; appContext is kept, so onScreenOff still
     * runs but returns early since running is false.
     */
    @Synchronized
    fun stop() {
        running = false
        paused = false
        breakEndAtMs = 0L
        lastKnownForegroundPackage = ""
        lastRealForegroundPackage = ""
        clearScreenTransitionState()
        handler.removeCallbacks(tickRunnable)
        FocusOverlayController.hide()
    }

    /**
     * Starts a session only if none runs and mode is positive; a running session keeps its own
     * mode and group and ignores the ones passed. seconds below 1 become 1, e.g. 0 gives a
     * deadline 1000 ms from now, and the tick loop itself ends the break then.
     */
    @Synchronized
    fun startBreak(context: Context, mode: Int, groupId: String, seconds: Int) {
        if (!running && mode > 0) {
            start(context, mode, groupId)
        }
        if (!running) return

        paused = true
        breakEndAtMs = System.currentTimeMillis() + (seconds.coerceAtLeast(1) * 1_000L)
        clearScreenTransitionState()
        FocusOverlayController.hide()
    }

    /**
     * Clears the break even when not running; when running, reposts the tick at once so the
     * overlay decision does not wait a full interval.
     */
    @Synchronized
    fun resumeFromBreak() {
        paused = false
        breakEndAtMs = 0L
        if (!running) return
        clearScreenTransitionState()
        handler.removeCallbacks(tickRunnable)
        handler.post(tickRunnable)
    }

    /**
     * In mode 3 takes a foreground snapshot at screen-off and keeps it in screenOffBlockedPackage
     * only if not allowed; an allowed or unresolved foreground leaves it empty. The overlay is
     * hidden here regardless.
     */
    @Synchronized
    fun onScreenOff() {
        val context = appContext ?: return
        if (!running || currentMode != HANDOFF_MODE) {
            clearScreenTransitionState()
            return
        }
        unlockBlockedPackage = ""
        FocusOverlayController.hide()

        val allowedPackages = buildAllowedPackages(context, currentMode, currentGroupId)
        val foregroundSnapshot = if (FocusPermissionUtils.hasUsageAccessPermission(context)) {
            getForegroundPackage(context, allowedPackages)?.trim().orEmpty()
        } else {
            ""
        }
        if (foregroundSnapshot.isNotEmpty() && foregroundSnapshot != SYSTEM_UI_PACKAGE) {
            lastKnownForegroundPackage = foregroundSnapshot
            lastRealForegroundPackage = foregroundSnapshot
        }
        // Uses the last real foreground when the snapshot is empty or system UI; e.g. snapshot
        // system UI with lastRealForegroundPackage "y" gives "y".
        val effectiveForeground = when {
            foregroundSnapshot.isNotEmpty() && foregroundSnapshot != SYSTEM_UI_PACKAGE -> foregroundSnapshot
            lastRealForegroundPackage.trim().isNotEmpty() -> lastRealForegroundPackage.trim()
            else -> ""
        }
        if (effectiveForeground.isEmpty()) {
            screenOffBlockedPackage = ""
            return
        }
        screenOffBlockedPackage = if (allowedPackages.contains(effectiveForeground)) {
            ""
        } else {
            effectiveForeground
        }
    }

    /**
     * On unlock in mode 3, hands the screen-off target to the tick loop and runs a tick
     * immediately instead of waiting for the next interval.
     */
    @Synchronized
    fun onUserPresent() {
        if (!running || currentMode != HANDOFF_MODE) {
            clearScreenTransitionState()
            return
        }
        // Same expiry check as tickRunnable: an overdue break ends here, while an active one drops
        // the handoff so unlocking during a break blocks nothing.
        if (paused) {
            if (breakEndAtMs > 0L && System.currentTimeMillis() >= breakEndAtMs) {
                paused = false
                breakEndAtMs = 0L
            } else {
                clearScreenTransitionState()
                return
            }
        }

        unlockBlockedPackage = screenOffBlockedPackage
        screenOffBlockedPackage = ""
        handler.removeCallbacks(tickRunnable)
        handler.post(tickRunnable)
    }

    private fun clearScreenTransitionState() {
        screenOffBlockedPackage = ""
        unlockBlockedPackage = ""
    }

    /**
     * Merges two usage-stats sources over the last 60 s: the newest lastTimeUsed from aggregated
     * stats and the newest resume event. It also tracks the newest non-allowed package from either
     * source and the newest home resume, which can override the result. Returns null when nothing
     * resolves or any call throws.
     */
    private fun getForegroundPackage(context: Context, allowedPackages: Set<String>): String? {
        return try {
            val usageStatsManager =
                context.getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager ?: return null
            val now = System.currentTimeMillis()
            val begin = now - FOREGROUND_LOOKBACK_MS
            val homePackages = resolveHomePackages(context)

            var recentPkg = ""
            var recentPkgTs = 0L
            var recentNonAllowedPkg = ""
            var recentNonAllowedTs = 0L
            val usageStats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                begin,
                now
            )
            usageStats.forEach { stats ->
                val pkg = stats.packageName?.trim().orEmpty()
                if (pkg.isEmpty()) return@forEach
                val lastUsed = stats.lastTimeUsed
                if (lastUsed > recentPkgTs) {
                    recentPkgTs = lastUsed
                    recentPkg = pkg
                }
                if (!allowedPackages.contains(pkg) && lastUsed > recentNonAllowedTs) {
                    recentNonAllowedTs = lastUsed
                    recentNonAllowedPkg = pkg
                }
            }

            var resumedPkg = ""
            var resumedPkgTs = 0L
            var lastHomeResumedTs = 0L
            val events = usageStatsManager.queryEvents(begin, now)
            val event = UsageEvents.Event()
            while (events.hasNextEvent()) {
                events.getNextEvent(event)
                val isResumedEvent = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> event.eventType == UsageEvents.Event.ACTIVITY_RESUMED
                    else -> @Suppress("DEPRECATION") event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND
                }
                if (!isResumedEvent) continue
                val pkg = event.packageName?.trim().orEmpty()
                if (pkg.isEmpty()) continue
                // With >=, a later event carrying the same timestamp replaces the earlier one, so
                // ties go to the last event in the stream.
                if (event.timeStamp >= resumedPkgTs) {
                    resumedPkgTs = event.timeStamp
                    resumedPkg = pkg
                }
                if (!allowedPackages.contains(pkg) && event.timeStamp > recentNonAllowedTs) {
                    recentNonAllowedTs = event.timeStamp
                    recentNonAllowedPkg = pkg
                }
                if (homePackages.contains(pkg) && event.timeStamp > lastHomeResumedTs) {
                    lastHomeResumedTs = event.timeStamp
                }
            }
            // The resume event wins when at least as recent as the stats entry; e.g. event at 1000
            // ms and stats at 990 ms gives the event's package.
            val merged = when {
                resumedPkgTs >= recentPkgTs && resumedPkg.isNotEmpty() -> resumedPkg
                recentPkg.isNotEmpty() -> recentPkg
                else -> resumedPkg
            }
            // E.g. a non-allowed app last used 8 s ago makes this true; 12 s ago makes it false.
            val justLeftNonAllowed = recentNonAllowedPkg.isNotEmpty() &&
                (now - recentNonAllowedTs) <= NON_ALLOWED_OVERRIDE_WINDOW_MS
            val justReturnedHome = lastHomeResumedTs > 0L &&
                (now - lastHomeResumedTs) <= NON_ALLOWED_OVERRIDE_WINDOW_MS
            val resolvedForeground = when {
                merged.isNotEmpty() -> merged
                // Only reached when both sources gave nothing, and then only if the launcher was
                // not resumed in the last 10 s.
                justLeftNonAllowed && !justReturnedHome -> recentNonAllowedPkg
                else -> ""
            }
            // When the foreground resolves to this app or system UI right after a non-allowed app,
            // report the non-allowed app unless the launcher was just resumed.
            val isUnknownForeground = resolvedForeground != context.packageName &&
                resolvedForeground != SYSTEM_UI_PACKAGE
            // E.g. a non-allowed app resumed 3 s ago, this app now resolved and no launcher resume
            // in the last 10 s: the non-allowed package is returned. Any other allowed package,
            // such as the dialer, is returned as resolved.
            val resolvedCandidate = when {
                resolvedForeground.isNotEmpty() &&
                    allowedPackages.contains(resolvedForeground) &&
                    justLeftNonAllowed &&
                    !isUnknownForeground &&
                    !justReturnedHome ->
                    recentNonAllowedPkg
                else -> resolvedForeground
            }
            resolvedCandidate.ifEmpty { null }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Rebuilt with package-manager queries on every call; outside mode 3 only this app, the fixed
     * system packages and the resolved dialer, SMS, settings, home and chooser packages are
     * allowed.
     */
    private fun buildAllowedPackages(context: Context, mode: Int, groupId: String): Set<String> {
        val set = HashSet<String>()
        set.add(context.packageName)
        // Treat system UI as guard-neutral so unlock transitions do not block foreground detection.
        set.add(SYSTEM_UI_PACKAGE)
        set.add("com.android.deskclock")
        set.add("com.android.incallui")
        set.add("com.android.dialer")
        set.add("com.android.messaging")
        set.add("com.android.mms")
        resolveDialerPackage(context)?.let { set.add(it) }
        resolveSmsPackage(context)?.let { set.add(it) }
        resolveCallingPackage(context)?.let { set.add(it) }
        set.addAll(resolveSettingsPackages(context))
        set.addAll(resolveHomePackages(context))
        set.addAll(resolveTransientSharePackages(context))
        if (mode == HANDOFF_MODE) {
            set.addAll(FocusWhitelistStore.getGroupPackages(context, groupId))
        }
        return set
    }

    /**
     * Adds the default home activity's package plus every package answering the home intent, so
     * any installed launcher counts.
     */
    private fun resolveHomePackages(context: Context): Set<String> {
        val set = HashSet<String>()
        val homeIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val pm = context.packageManager
        pm.resolveActivity(homeIntent, 0)?.activityInfo?.packageName?.let { set.add(it) }
        val list = pm.queryIntentActivities(homeIntent, 0)
        list.forEach { info ->
            info.activityInfo?.packageName?.let { set.add(it) }
        }
        return set
    }

    private fun resolveDialerPackage(context: Context): String? {
        val intent = Intent(Intent.ACTION_DIAL)
        return context.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName
    }

    private fun resolveSmsPackage(context: Context): String? {
        return try {
            Telephony.Sms.getDefaultSmsPackage(context)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Collects packages handling the general settings screens and this app's details, usage
     * access, overlay, notification and battery pages, so those screens count as allowed.
     */
    private fun resolveSettingsPackages(context: Context): Set<String> {
        val set = HashSet<String>()
        val appPackage = context.packageName
        val intents = listOf(
            Intent(Settings.ACTION_SETTINGS),
            Intent(Settings.ACTION_APPLICATION_SETTINGS),
            Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:$appPackage")
            },
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
                data = Uri.parse("package:$appPackage")
            },
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$appPackage")),
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, appPackage)
            },
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        )
        intents.forEach { intent ->
            addResolvedPackages(context, set, intent)
        }
        addInstalledPackages(context, set, KNOWN_SETTINGS_SUPPORT_PACKAGES)
        return set
    }

    private fun resolveTransientSharePackages(context: Context): Set<String> {
        val set = HashSet<String>()
        set.addAll(KNOWN_TRANSIENT_SHARE_PACKAGES)
        return set
    }

    /**
     * Adds the default match and all MATCH_DEFAULT_ONLY candidates; duplicates collapse in the
     * set.
     */
    private fun addResolvedPackages(context: Context, packages: MutableSet<String>, intent: Intent) {
        val pm = context.packageManager
        val defaultMatch = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        defaultMatch?.activityInfo?.packageName?.let { packages.add(it) }
        val resolved = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        resolved.forEach { info ->
            info.activityInfo?.packageName?.let { packages.add(it) }
        }
    }

    private fun addInstalledPackages(
        context: Context,
        packages: MutableSet<String>,
        candidates: Set<String>
    ) {
        val pm = context.packageManager
        candidates.forEach { pkg ->
            val installed = runCatching {
                pm.getPackageInfo(pkg, 0)
                true
            }.getOrDefault(false)
            if (installed) {
                packages.add(pkg)
            }
        }
    }

    private fun resolveCallingPackage(context: Context): String? {
        val intent = Intent(Intent.ACTION_CALL_BUTTON)
        return context.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName
    }
}
