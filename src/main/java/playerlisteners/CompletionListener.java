/*
 * Forwards MediaPlayer's end-of-playback callback to its SystemAudioPlayer by setting that
 * player's state to COMPLETED.
 */
package playerlisteners;

import android.media.MediaPlayer;

import com.renmetor.apis.utils.audio.sys.SystemAudioPlayer;

import audio.PlayerState;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final SystemAudioPlayer player;

    public CompletionListener(SystemAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.setState(PlayerState.COMPLETED);
    }
}
