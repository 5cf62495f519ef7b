/*
 * Base for wrapping one media player object of type P behind a small state machine. prepare stops
 * any current playback and stores the chosen config. It then obtains a player through
 * createPlayer, hands it to a PlayerPreparer to load the source, and starts asynchronous
 * preparation. State changes go through setState, which notifies the single StateListener only on
 * real transitions. reset tears everything down, so a new prepare must run before the player is
 * used again.
 */
package com.renmetor.apis.utils.audio.base;

import android.content.Context;
import android.util.Log;

import audio.PlaybackConfig;
import audio.PlayerState;

import audiosource.PlayerPreparer;

import callbacks.StateListener;

/**
 * 音频播放基类，封装播放器的基本行为和状态管理。
 *
 * 该基类定义了音频播放的生命周期、状态管理、播放控制等通用操作，
 * 并通过泛型 {@code P} 支持不同类型的播放器（如系统播放器）。
 */
public abstract class BaseAudioPlayer<P> {
    public final Context appContext;

    public final PlaybackConfig defaultConfig = new PlaybackConfig();

    public PlayerState state = PlayerState.IDLE;

    public StateListener stateListener;

    /**
     * Starts as defaultConfig, and falls back to it whenever prepare gets null or reset runs.
     */
    public PlaybackConfig config = defaultConfig;

    public P player;

    public BaseAudioPlayer(Context ctx) {
        appContext = ctx.getApplicationContext();
    }

    public final void setState(PlayerState newState) {
        // Repeating the current state is ignored, so the listener hears each transition only once.
        if (state == newState) return;
        state = newState;
        StateListener listener = stateListener;
        if (listener != null) {
            listener.invoke(newState);
        }
    }

    public final void pauseIfPlaying() {
        if (player != null && isPlaying()) {
            pausePlayer(player);
        }
    }

    public final void reset() {
        stop();
        releasePlayer(player);
        player = null;
        stateListener = null;
        // Assigned directly rather than through setState, and the listener is already cleared, so
        // no IDLE callback is sent here.
        state = PlayerState.IDLE;
        config = defaultConfig;
    }

    public final boolean prepare(PlayerPreparer preparer, PlaybackConfig config) {
        try {
            stop();
            if (config == null) {
                config = defaultConfig;
            }
            this.config = config;
            player = createPlayer(config);
            // A false result skips preparation and leaves the state as stop left it. Any exception
            // from creating or preparing the player is logged and also reported as false.
            if (!preparer.prepare(appContext, player)) {
                return false;
            }
            startPreparing(player);
            return true;
        } catch (Exception e) {
            Log.e("AudioPlayer", "Failed to prepare: " + e.getMessage());
            return false;
        }
    }

    public abstract P createPlayer(PlaybackConfig config);

    public abstract boolean isPlaying();

    public abstract void startPlayer(P player);

    public abstract void pausePlayer(P player);

    public abstract void startPreparing(P player);

    public abstract void releasePlayer(P player);

    public abstract void stop();
}
