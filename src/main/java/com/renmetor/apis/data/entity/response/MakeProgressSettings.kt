/*
 * Saves and restores the settings for starting a tomato task as one JSON string. toCache flattens
 * them into the Cache shape, storing each polymorphic sound object and focus-mode object as a type
 * code plus its own JSON. fromCache reverses this, using the code to choose the concrete subclass.
 * The two methods must stay in step, because fromCache recognises only the type codes it lists.
 */
package com.renmetor.apis.data.entity.response

import com.google.gson.Gson
import java.io.Serializable

/**
 * 发起番茄任务对应的设置信息
 */
class MakeProgressSettings : Serializable {
    var taskTarget: TomatoTarget? = null // 预设日程信息
    var taskTimeLength: Int? = null // 计划时长
    var countUp: Boolean? = null // 是否是正向计时
    var sceneSoundInfo: SceneSoundInfo? = null // 场景音信息
    var focusModeInfo: FocusModeInfo? = null // 专注模式信息
    var useAgentVoice: Boolean? = null // 是否使用智能体语音播放通知


    /**
     * This flat form is what goes to storage, and sceneSoundData and focusModeData hold nested
     * JSON strings, not objects.
     */
    class Cache : Serializable {
        var taskTarget: TomatoTarget? = null // 预设日程信息
        var taskTimeLength: Int? = null // 计划时长
        var countUp: Boolean? = null // 是否是正向计时
        var sceneSoundType: Int? = null // 场景音类型
        var sceneSoundData: String? = null // 场景音数据
        var focusModeType: Int? = null // 专注模式类型
        var focusModeData: String? = null // 专注模式数据
        var useAgentVoice: Boolean? = null // 是否使用智能体语音播放通知
    }

    companion object {

        /**
         * Returns null for a null or empty string and for any exception while parsing, which is
         * only printed. A cache of "null" gives a null cacheVo, whose first property access throws
         * and also ends in null.
         */
        fun fromCache(gson: Gson, cache: String?): MakeProgressSettings? {
            try {
                if (!cache.isNullOrEmpty()) {
                    val cacheVo = gson.fromJson(cache, Cache::class.java)
                    return MakeProgressSettings().apply {
                        taskTarget = cacheVo.taskTarget
                        taskTimeLength = cacheVo.taskTimeLength
                        countUp = cacheVo.countUp
                        useAgentVoice = cacheVo.useAgentVoice
                        // An empty data string or an unknown type code leaves only this field
                        // null, while the other fields stay restored.
                        sceneSoundInfo = if (!cacheVo.sceneSoundData.isNullOrEmpty()) {
                            when (cacheVo.sceneSoundType) {
                                SceneSoundInfo.SOUND_TYPE_NONE -> gson.fromJson(cacheVo.sceneSoundData, SceneSoundInfo.NoneSound::class.java)
                                SceneSoundInfo.SOUND_TYPE_LOCAL -> gson.fromJson(cacheVo.sceneSoundData, SceneSoundInfo.LocalSound::class.java)
                                SceneSoundInfo.SOUND_TYPE_CUSTOM -> gson.fromJson(cacheVo.sceneSoundData, SceneSoundInfo.RemoteSound::class.java)
                                else -> null
                            }
                        } else {
                            null
                        }
                        focusModeInfo = if (!cacheVo.focusModeData.isNullOrEmpty()) {
                            when (cacheVo.focusModeType) {
                                FocusModeInfo.FOCUS_TYPE_NONE -> gson.fromJson(cacheVo.focusModeData, FocusModeInfo.None::class.java)
                                FocusModeInfo.FOCUS_TYPE_BUILT_IN -> gson.fromJson(cacheVo.focusModeData, FocusModeInfo.BuiltIn::class.java)
                                FocusModeInfo.FOCUS_TYPE_CUSTOM -> gson.fromJson(cacheVo.focusModeData, FocusModeInfo.Custom::class.java)
                                else -> null
                            }
                        } else {
                            null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Gson's toJson(Object) uses the runtime class, so each subclass's own fields end up in
         * the data string.
         */
        fun toCache(gson: Gson, settings: MakeProgressSettings): String {
            return Cache().apply {
                taskTarget = settings.taskTarget
                taskTimeLength = settings.taskTimeLength
                countUp = settings.countUp
                useAgentVoice = settings.useAgentVoice
                // A null sceneSoundInfo gives a null type and the data string "null". fromCache
                // then sees a non-empty string with no matching code and restores null through the
                // else branch.
                sceneSoundType = settings.sceneSoundInfo?.type
                sceneSoundData = gson.toJson(settings.sceneSoundInfo)
                // The focus mode gets the same null handling as the sound fields above.
                focusModeType = settings.focusModeInfo?.type
                focusModeData = gson.toJson(settings.focusModeInfo)
            }.let(gson::toJson)
        }

    }
}
