/*
 * MediaPlayer-backed implementation of the base player. One MediaPlayer is kept and reused across
 * prepare calls: stop resets it so it can take a new source, and only the base reset releases it
 * and drops the reference. Each start, pause, prepare and stop also updates the shared state
 * through setState.
 */
package com.renmetor.apis.utils.audio.sys;

import android.content.Context;
import android.media.MediaPlayer;

import com.renmetor.apis.utils.audio.base.BaseAudioPlayer;

import audio.PlaybackConfig;
import audio.PlayerState;

import playerlisteners.CompletionListener;
import playerlisteners.ErrorListener;
import playerlisteners.PreparedListener;

public final class SystemAudioPlayer extends BaseAudioPlayer<MediaPlayer> {
    public SystemAudioPlayer(Context ctx) {
        super(ctx);
    }

    @Override
    public final MediaPlayer createPlayer(PlaybackConfig config) {
        MediaPlayer mediaPlayer = player;
        // Completion, error and prepared listeners are attached only when a new MediaPlayer is
        // built, so a reused one keeps its existing listeners. Looping is reapplied from the
        // config every time.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this));
            mediaPlayer.setOnPreparedListener(new PreparedListener(0, this));
        }
        mediaPlayer.setLooping(config.looping);
        return mediaPlayer;
    }

    @Override
    public final boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public final void startPlayer(MediaPlayer player) {
        player.start();
        setState(PlayerState.PLAYING);
    }

    @Override
    public final void pausePlayer(MediaPlayer player) {
        player.pause();
        setState(PlayerState.PAUSED);
    }

    @Override
    public final void startPreparing(MediaPlayer player) {
        // The state is PREPARING before prepareAsync returns, so any prepared or error callback
        // that follows finds it already set.
        setState(PlayerState.PREPARING);
        player.prepareAsync();
    }

    @Override
    public final void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public final void stop() {
        // Returns early when IDLE, so stop and reset are not called on a player that was never
        // started or was just reset.
        if (state == PlayerState.IDLE) return;
        if (player != null) {
            player.stop();
        }
        if (player != null) {
            // reset returns the MediaPlayer to its uninitialised state, which lets createPlayer
            // reuse it with a new data source.
            player.reset();
        }
        setState(PlayerState.IDLE);
    }
}
