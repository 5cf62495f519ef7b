/*
 * Joins two sources of configuration: typed settings over the default key-value store, rebuilt on
 * each read, and a holder that asks the server for its config items and keeps the parsed result.
 */
package config

import api.ApiClient
import cache.MmkvCache
import com.renmetor.apis.data.entity.response.ConfigData
import com.tencent.mmkv.MMKV
import net.Params
import prefs.MMKVPreference

/** The app's config: the server's config items ([configData]) and the settings kept on the device. */
object AppConfig {
    /** Null before DefaultMMKV is opened (at start, by UserComponent). */
    @JvmStatic
    val preferences: AppPreferences?
        get() = MmkvCache.instances["DefaultMMKV"]?.let { AppPreferences(it) }

    @JvmField
    val configData = ConfigHolder()
}

/**
 * Each read of AppConfig.preferences creates a new wrapper, but every wrapper shares the one store
 * and its keys.
 */
class AppPreferences(mmkv: MMKV) {
    @JvmField
    val pushSwitch = MMKVPreference("pushSwitch", mmkv, 0)

    /** MakeProgressSettings JSON. */
    @JvmField
    val makeProgressSettings = MMKVPreference("makeProgressSettings", mmkv, 0)
}

/** The server's config, loaded at start (StartupHook); [current] is null until it has arrived. */
class ConfigHolder {
    private var data: ConfigData? = null

    fun current(): ConfigData? = data

    fun load() {
        // Only the success callback stores data, so after a failed request current() still returns
        // what it held before, which is null on the first try.
        ApiClient.service().getConfig(Params.of {}).subscribe({ data = ConfigData.fromItems(it) }, {}, {})
    }
}
