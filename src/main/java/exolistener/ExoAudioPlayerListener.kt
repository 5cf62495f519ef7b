/*
 * Listens to one ExoPlayer, held in ref. Each callback first checks by identity that the audio
 * player's current player is still that one, so late events from a replaced player change nothing.
 */
package exolistener

import audio.PlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import kotlin.jvm.internal.Ref

/**
 * Maps the ExoPlayer's events to the audio player's state. Events of a player that is no longer
 * the audio player's current one are ignored.
 */
class ExoAudioPlayerListener(
    private val audioPlayer: ExoAudioPlayer,
    private val ref: Ref.ObjectRef<ExoPlayer?>
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (audioPlayer.player !== ref.element) return
        when (playbackState) {
            // READY counts as PLAYING only while playWhenReady is true. A paused player that is
            // ready, and any other state such as buffering or idle, sets no state.
            Player.STATE_READY -> if (ref.element?.playWhenReady == true) audioPlayer.setState(PlayerState.PLAYING)
            Player.STATE_ENDED -> audioPlayer.setState(PlayerState.COMPLETED)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (audioPlayer.player !== ref.element) return
        audioPlayer.setState(PlayerState.ERROR)
    }
}
