/*
 * Lists the launchable apps for a custom focus mode's white list. load reads the current white
 * list, then queries the package manager on a worker thread and reports the sorted AppItems, with
 * checked set on those already allowed. focusModeInfo must be set before load, or no app starts
 * checked.
 */
package viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.renmetor.apis.data.entity.response.FocusModeInfo
import livedata.ObservableData
import java.io.File
import java.util.concurrent.Executors

/**
 * The apps SelectAppsActivity offers for a custom focus mode: every launchable app but this one,
 * by name, those of the mode's white list checked.
 */
class SelectAppsViewModel : ViewModel() {
    class AppItem(val appName: String, val packageName: String, var checked: Boolean)

    @JvmField
    var focusModeInfo: FocusModeInfo.Custom? = null
    @JvmField
    val appsData = ObservableData<List<AppItem>>()

    fun load(context: Context) {
        // The application context's package manager is used so that the worker thread does not
        // hold on to the activity.
        val pm = context.applicationContext.packageManager
        val own = context.packageName
        // The white list is read on the calling thread, before the worker starts.
        val allowed = whiteList(focusModeInfo)
        appsData.start()
        Executors.newSingleThreadExecutor().execute {
            try {
                val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                // An app with several launcher activities appears only once, through distinctBy on
                // the package name, and this app is left out.
                val apps = pm.queryIntentActivities(launcher, 0).map { it.activityInfo.applicationInfo }
                    .filter { it.packageName != own }.distinctBy { it.packageName }
                    .map { AppItem(it.loadLabel(pm).toString(), it.packageName, it.packageName in allowed) }
                    .sortedBy { it.appName }
                appsData.success(apps)
            } catch (e: Exception) {
                appsData.failure(e.message)
            }
            // finish follows success or failure in every case.
            appsData.finish()
        }
    }

    companion object {
        /** The packages a custom mode's data file allows (none without a file). */
        @JvmStatic
        fun whiteList(mode: FocusModeInfo.Custom?): Set<String> {
            // No mode, no data path, or a path that is not a regular file gives an empty set.
            val file = mode?.dataPath?.let { File(it) }?.takeIf { it.isFile } ?: return emptySet()
            val data = ApiClient.gson.fromJson(file.readText(), FocusModeInfo.Custom.CustomData::class.java)
            // Entries with a null package name are skipped, and duplicates collapse into the set.
            return data.whiteList.orEmpty().mapNotNull { it.packageName }.toSet()
        }
    }
}
