/*
 * Adapts ExoPlayer to BaseAudioPlayer. createPlayer reuses the current player or builds one, and
 * startPreparing then prepares it and requests playback. Start and pause toggle playWhenReady, and
 * stop resets the player to IDLE. Each transition reports its PlayerState through setState.
 */
package com.renmetor.apis.utils.audio.exo

import android.content.Context

import audio.PlaybackConfig
import audio.PlayerState
import com.renmetor.apis.utils.audio.base.BaseAudioPlayer
import com.google.android.exoplayer2.ExoPlayer

import exolistener.ExoAudioPlayerListener

import kotlin.jvm.internal.Ref

class ExoAudioPlayer(ctx: Context) : BaseAudioPlayer<ExoPlayer>(ctx) {

    /**
     * Returns false when no player exists yet.
     */
    override fun isPlaying(): Boolean {
        return player?.isPlaying == true
    }

    override fun createPlayer(config: PlaybackConfig): ExoPlayer {
        // 监听器持有同一个引用
        val playerRef = Ref.ObjectRef<ExoPlayer?>()
        playerRef.element = player
        // Only a newly built player gets the listener, so a reused player is never given a second
        // listener.
        if (playerRef.element == null) {
            val created = ExoPlayer.Builder(appContext).build()
            playerRef.element = created
            created.addListener(ExoAudioPlayerListener(this, playerRef))
            //准备完成自动播放
            created.playWhenReady = true
        }
        val exoPlayer = playerRef.element!!
        // Looping repeats the current item indefinitely. The mode is reapplied on every call,
        // including on a reused player.
        exoPlayer.repeatMode = if (config.looping) ExoPlayer.REPEAT_MODE_ONE else ExoPlayer.REPEAT_MODE_OFF
        return exoPlayer
    }

    override fun startPlayer(player: ExoPlayer) {
        setState(PlayerState.PLAYING)
        player.playWhenReady = true
    }

    override fun pausePlayer(player: ExoPlayer) {
        player.playWhenReady = false
        setState(PlayerState.PAUSED)
    }

    override fun startPreparing(player: ExoPlayer) {
        setState(PlayerState.PREPARING)
        // prepare followed by playWhenReady makes playback begin as soon as preparation completes.
        player.prepare()
        player.playWhenReady = true
    }

    override fun releasePlayer(player: ExoPlayer?) {
        player?.release()
    }

    override fun stop() {
        // Does nothing when already IDLE. Otherwise it stops playback and clears the queued items,
        // but does not release the player.
        if (state == PlayerState.IDLE)
            return

        player?.stop()
        player?.clearMediaItems()
        setState(PlayerState.IDLE)
    }

}
