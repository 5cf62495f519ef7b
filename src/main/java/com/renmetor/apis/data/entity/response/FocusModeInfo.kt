/*
 * Models the focus mode chosen for a task as one of three sealed variants, each of which fixes the
 * numeric type code in the shared base. MakeProgressSettings reads that code back to pick the
 * concrete class when deserializing.
 */
package com.renmetor.apis.data.entity.response

import java.io.Serializable

/**
 * 专注模式信息
 */
sealed class FocusModeInfo(
    var uid: String = NONE_MODE_UID,
    var type: Int = FOCUS_TYPE_NONE,
) : Serializable {

    class None : FocusModeInfo(NONE_MODE_UID, FOCUS_TYPE_NONE), Serializable {
        // no extends data
    }

    /**
     * The defaults pair the strict uid with BUILT_IN_TYPE_STRICT, so a serious mode needs both uid
     * and builtInType passed explicitly.
     */
    class BuiltIn(
        uid: String = BUILT_IN_STRICT_MODE_UID,
        var builtInType: Int = BUILT_IN_TYPE_STRICT, // 内置模式的类型
        var name: String = "", // 内置模式的名称
        var desc: String = "", // 描述
    ) : FocusModeInfo(uid, FOCUS_TYPE_BUILT_IN), Serializable

    /**
     * Without an argument the uid is only the bare "custom_" prefix.
     */
    class Custom(
        uid: String = CUSTOM_MODE_UID_PREFIX,
        var name: String = "", // 自定义模式的名称
        var dataPath: String = "", // 路径
    ) : FocusModeInfo(uid, FOCUS_TYPE_CUSTOM), Serializable {

        class CustomData : Serializable {
            var name: String? = null
            var uid: String? = null
            var whiteList: List<WhiteListItem>? = null
        }

        class WhiteListItem : Serializable {
            var appName: String? = null
            var packageName: String? = null
        }
    }

    companion object {
        const val NONE_MODE_UID = "none"
        const val BUILT_IN_STRICT_MODE_UID = "built_in_strict"
        const val BUILT_IN_SERIOUS_MODE_UID = "built_in_serious"
        const val CUSTOM_MODE_UID_PREFIX = "custom_"
        const val BUILT_IN_MODE_UID_PREFIX = "built_in_"

        /**
         * These codes are stored next to the JSON by MakeProgressSettings.toCache, so changing a
         * value breaks the reading of caches that were already saved.
         */
        const val FOCUS_TYPE_NONE = 1
        const val FOCUS_TYPE_BUILT_IN = 2
        const val FOCUS_TYPE_CUSTOM = 3

        const val BUILT_IN_TYPE_STRICT = 2 // 严格模式
        const val BUILT_IN_TYPE_SERIOUS = 1 // 认真模式
    }
}
