/*
 * Tracks whether any Activity of the app is started or resumed, once install registers this object
 * with the Application. Each start or resume increments a counter, and the matching stop or pause
 * decrements it. hasVisibleActivity is therefore true while either count is above zero.
 */
package com.ellelin.accompany

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

object AppVisibilityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * If install runs after an Activity has already started, the later stop has no matching start.
     * The zero floor in decrement keeps that from driving the count negative.
     */
    private val startedCount = AtomicInteger(0)
    private val resumedCount = AtomicInteger(0)

    fun install(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun hasVisibleActivity(): Boolean {
        return startedCount.get() > 0 || resumedCount.get() > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        startedCount.incrementAndGet()
    }

    override fun onActivityResumed(activity: Activity) {
        resumedCount.incrementAndGet()
    }

    override fun onActivityPaused(activity: Activity) {
        decrement(resumedCount)
    }

    override fun onActivityStopped(activity: Activity) {
        decrement(startedCount)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    // Decrements the counter without letting it drop below zero.
    private fun decrement(counter: AtomicInteger) {
        // Compare-and-set loop that retries when another thread changes the value between get and
        // set. For example, 1 becomes 0, while 0 stays 0.
        while (true) {
            val current = counter.get()
            if (current <= 0) return
            if (counter.compareAndSet(current, current - 1)) return
        }
    }
}
