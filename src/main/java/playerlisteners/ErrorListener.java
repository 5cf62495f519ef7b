/*
 * Turns any MediaPlayer error into the ERROR state of the SystemAudioPlayer it was built for. The
 * what and extra codes are not looked at.
 */
package playerlisteners;

import android.media.MediaPlayer;

import com.renmetor.apis.utils.audio.sys.SystemAudioPlayer;

import audio.PlayerState;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    private final SystemAudioPlayer player;

    public ErrorListener(SystemAudioPlayer player) {
        this.player = player;
    }

    /** The error is handled here, so the player does not also call the completion listener. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.setState(PlayerState.ERROR);
        return true;
    }
}
