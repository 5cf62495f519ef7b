/*
 * Models a scene's sound choice as a serializable sealed hierarchy with three variants: no sound,
 * a local resource, or a remote custom sound. Each variant fixes its type constant and derives its
 * uid from its own key. No-argument constructors give default instances.
 */
package com.renmetor.apis.data.entity.response

import java.io.Serializable

sealed class SceneSoundInfo(var uid: String, var name: String?, var type: Int) : Serializable {

    constructor() : this(UID_NONE, "无", SOUND_TYPE_NONE)

    companion object {
        const val UID_NONE = "none"

        const val SOUND_TYPE_NONE = 1
        const val SOUND_TYPE_LOCAL = 2
        const val SOUND_TYPE_CUSTOM = 3
    }

    /**
     * 无
     */
    class NoneSound : SceneSoundInfo(UID_NONE, "无", SOUND_TYPE_NONE), Serializable

    /**
     * 本地
     */
    class LocalSound(name: String?, var resUid: Int) :
        SceneSoundInfo("local-$resUid", name, SOUND_TYPE_LOCAL), Serializable {
        /**
         * Yields name "" and uid "local-0".
         */
        constructor() : this("", 0)
    }

    /**
     * 自定义
     */
    class RemoteSound(
        name: String?,
        var id: Int?,
        var uploading: Boolean = false,
        var progress: Int? = null,
        var audioUrl: String? = null,
        var editable: Boolean = false
    ) : SceneSoundInfo("remote-$id", name, SOUND_TYPE_CUSTOM), Serializable {

        /**
         * editable is true only when currentUserId is non-null and equals resource.userId. For
         * example, user 7 with resource userId 7 can edit, and a null user never can. The uid
         * becomes "remote-" plus the id, or "remote-null" when the id is null.
         */
        constructor(currentUserId: Int?, resource: VoiceResourceInfo) : this(
            resource.name,
            resource.id,
            false,
            null,
            resource.audioOssUrl,
            currentUserId != null && currentUserId == resource.userId
        )

        /**
         * Yields uid "remote-0" with no upload in progress and no audio URL.
         */
        constructor() : this("", 0, false, null, null, false)
    }

}
