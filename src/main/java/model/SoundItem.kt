package model

import com.renmetor.apis.data.entity.response.SceneSoundInfo

/**
 * A scene sound in SoundSettingActivity's grid: [checked] when it is the chosen one, [playState]
 * of its preview (0 none, 1 loading, 2 playing).
 */
class SoundItem(val sceneSoundInfo: SceneSoundInfo, var checked: Boolean = false, var playState: Int = 0)
