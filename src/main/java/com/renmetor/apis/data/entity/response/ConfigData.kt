/*
 * Turns a flat list of name/value config items into one ConfigData: fromItems collects them into a
 * name-keyed map, converts the numeric entries with toInt, and decodes the JSON "language" entry
 * into LanguageInfo values.
 */
package com.renmetor.apis.data.entity.response

import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import java.io.Serializable

/**
 * 配置数据实体
 */
class ConfigData(
    var taskCount: Int? = null,             // 任务支持的最多数量
    var pokeCount: Int? = null,             // 每天可以戳的次数
    var encouragementIntervalMinute: Int? = null, // 戳或鼓励的间隔
    var taskTimeoutSecond: Int? = null,     // 继续计时前用户处于不活跃状态的判定时长
    var languages: List<LanguageInfo>? = null, // 支持的语种信息
    var tomatoPlanFreeDate: String? = null,  // 回归计划免费的截止时间
) : Serializable {

    companion object {
        @JvmStatic
        fun fromItems(items: List<ConfigItem>?): ConfigData {
            // Items with a null or empty name are skipped, and for duplicate names the last item
            // wins.
            val config = HashMap<String, String?>()
            items?.forEach {
                it.name.let { name ->
                    if (!name.isNullOrEmpty()) {
                        config[name] = it.value
                    }
                }
            }
            return ConfigData().apply {
                // A missing key leaves the field null, but a non-numeric value makes toInt throw
                // NumberFormatException out of fromItems, since nothing here catches it.
                taskCount = config["taskCount"]?.toInt()
                pokeCount = config["pokeCount"]?.toInt()
                encouragementIntervalMinute = config["encouragementIntervalMinute"]?.toInt()
                taskTimeoutSecond = config["taskTimeoutSecond"]?.toInt()
                tomatoPlanFreeDate = config["tomatoPlanFreeDate"]
                // language=[{"key":"value"}, {"key2", "value2"}]
                val lstMap = Gson().fromJson<ArrayList<HashMap<String, String>>>(
                    config["language"],
                    object : TypeToken<ArrayList<HashMap<String, String>>>() {}.type,
                )
                // With no "language" entry Gson returns null for the null string, so lstMap is
                // null and languages becomes an empty list, not null.
                val lstLanguage = ArrayList<LanguageInfo>()
                // Each key/value pair of each object yields one LanguageInfo(key, value), and
                // within one object the pairs come in HashMap order, not JSON order.
                lstMap?.forEach { map ->
                    map.forEach {
                        // Only "英文" is rewritten: {"en":"英文"} gives LanguageInfo("en", "英语"),
                        // while {"ja":"日语"} is kept as LanguageInfo("ja", "日语").
                        when (it.value) {
                            "英文" -> {
                                lstLanguage.add(
                                    LanguageInfo(
                                        it.key,
                                        "英语",
                                    )
                                )
                            }
                            else -> {
                                lstLanguage.add(
                                    LanguageInfo(
                                        it.key,
                                        it.value,
                                    )
                                )
                            }
                        }
                    }
                }
                languages = lstLanguage
            }
        }
    }
}
