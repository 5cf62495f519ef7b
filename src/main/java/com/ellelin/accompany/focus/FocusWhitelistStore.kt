/*
 * Stores a set of package names for each group id in private SharedPreferences, under the key
 * prefix followed by the id; a group that was never saved reads back as empty.
 */
package com.ellelin.accompany.focus

import android.content.Context
import android.content.SharedPreferences

internal object FocusWhitelistStore {
    private const val PREF_NAME = "rn_focus_mode"
    private const val KEY_PREFIX = "group_pkgs_"

    fun saveGroupPackages(context: Context, groupId: String, packages: Set<String>) {
        val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().putStringSet(KEY_PREFIX + groupId, HashSet(packages)).apply()
    }

    fun getGroupPackages(context: Context, groupId: String): Set<String> {
        val prefs: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // Returns a new HashSet so callers can change it without touching the set held by the
        // preferences.
        return HashSet(prefs.getStringSet(KEY_PREFIX + groupId, emptySet()) ?: emptySet())
    }
}
