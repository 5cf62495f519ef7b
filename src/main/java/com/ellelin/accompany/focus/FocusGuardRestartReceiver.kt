/*
 * Restores the foreground guard service after this app is updated or on ACTION_RESTORE, and only
 * logs when boot completes.
 */
package com.ellelin.accompany.focus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class FocusGuardRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action matches no branch and is ignored.
        when (intent?.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED,
            FocusGuardForegroundService.ACTION_RESTORE -> {
                FocusGuardForegroundService.restoreIfActive(context)
            }

            // Do not restore foreground guard from BOOT_COMPLETED.
            Intent.ACTION_BOOT_COMPLETED -> {
                Log.i(TAG, "Skip foreground restore from BOOT_COMPLETED")
            }
        }
    }

    private companion object {
        const val TAG = "FocusGuardRestart"
    }
}
