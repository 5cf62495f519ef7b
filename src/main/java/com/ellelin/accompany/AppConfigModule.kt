/*
 * Exposes fixed app settings and install-source details to JavaScript as a React Native native
 * module named "AppConfig". getConstants returns a map of literal values plus the installer
 * package name. getInstallerPackageName runs the same lookup on demand through a promise. The
 * other two promise methods each resolve a boolean: one after running a consent-gated init step in
 * MainApplication, the other after probing the package manager for one fixed package.
 */
package com.ellelin.accompany

import android.content.pm.PackageManager
import android.os.Build
import com.ellelin.accompany.app.MainApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppConfigModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "AppConfig"

    /**
     * Only installerPackageName is computed when this runs; every other entry is a literal.
     */
    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            "appEnv" to "prod",
            "appStore" to "domestic",
            "appVersion" to "1.6.6",
            "appVersionCode" to 10606,
            "installerPackageName" to resolveInstallerPackageName(),
        )
    }

    @ReactMethod
    fun initializePrivacyDependentSdks(promise: Promise) {
        MainApplication.initBuglyAfterPrivacyConsent(reactApplicationContext)
        // Resolves true as soon as the init call returns, so JavaScript learns nothing about that
        // step beyond its completion.
        promise.resolve(true)
    }

    @ReactMethod
    fun isWechatInstalled(promise: Promise) {
        promise.resolve(isPackageInstalled("com.tencent.mm"))
    }

    @ReactMethod
    fun getInstallerPackageName(promise: Promise) {
        promise.resolve(resolveInstallerPackageName())
    }

    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // Flag 0 requests no extra package details. Only whether the lookup throws
            // NameNotFoundException matters, and any other exception propagates to the caller.
            reactApplicationContext.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun resolveInstallerPackageName(): String {
        return try {
            val context = reactApplicationContext
            val packageName = context.packageName

            // getInstallSourceInfo exists from API 30 (R); older releases use the deprecated call.
            // Both paths turn a null installer into an empty string, and the catch also yields
            // empty, so JavaScript always receives a String.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val sourceInfo = context.packageManager.getInstallSourceInfo(packageName)
                sourceInfo.installingPackageName.orEmpty()
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(packageName).orEmpty()
            }
        } catch (e: Exception) {
            ""
        }
    }
}
