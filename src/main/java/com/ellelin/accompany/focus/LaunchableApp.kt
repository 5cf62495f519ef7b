/*
 * Value type pairing an app's label and package name with an optional icon.
 */
package com.ellelin.accompany.focus

import android.graphics.drawable.Drawable

internal data class LaunchableApp(
    val label: String,
    val packageName: String,
    val icon: Drawable?,
)
