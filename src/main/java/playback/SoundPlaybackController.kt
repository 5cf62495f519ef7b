/*
 * toggle is the only entry point. It creates the ExoAudioPlayer on first use, silences whatever is
 * playing and clears every item's preview marker through player. It then either reports the tapped
 * item as IDLE or starts preparing it with config. PlaybackDefaults supplies the values the fields
 * start with.
 */
package playback

import android.content.Context
import audio.PlayCallback
import audio.PlaybackConfig
import audio.PlayerState
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import model.SoundItem

/**
 * Previews the scene sounds of [player]'s list on [audio], one at a time ([mode] MODE_SINGLE):
 * [toggle] plays an item, or stops it when it is the one playing. [listener] hears each change of
 * the preview's state with the item it concerns.
 */
class SoundPlaybackController {
    var audio: ExoAudioPlayer? = null
    var mode = PlaybackDefaults.MODE
    var config: PlaybackConfig = PlaybackDefaults.CONFIG
    var listener: (SoundItem?, PlayerState) -> Unit = PlaybackDefaults.LISTENER
    var player: Player? = null
    var current: SoundItem? = null
        private set

    fun toggle(context: Context, item: SoundItem) {
        val audio = audio ?: ExoAudioPlayer(context).also { audio = it }
        // The tap counts as stopping only for the same item instance while it is preparing or
        // playing. Once that item has completed, the same tap plays it again.
        val playing = current === item && (audio.state == PlayerState.PLAYING || audio.state == PlayerState.PREPARING)
        audio.stop()
        player?.reset()
        if (playing && mode == PlaybackDefaults.MODE) {
            current = null
            listener(item, PlayerState.IDLE)
            return
        }
        current = item
        audio.stateListener = callbacks.StateListener { listener(current, it) }
        // When prepare returns false, the listener hears IDLE for the item straight away.
        if (!audio.prepare(PlayCallback(item.sceneSoundInfo, 4), config)) listener(item, PlayerState.IDLE)
    }
}

/** What a SoundPlaybackController is reset to when its screen lets it go. */
object PlaybackDefaults {
    /** One preview at a time; tapping the playing one stops it. */
    const val MODE = 0

    @JvmField
    val CONFIG = PlaybackConfig.DEFAULT

    @JvmField
    val LISTENER: (SoundItem?, PlayerState) -> Unit = { _, _ -> }
}
