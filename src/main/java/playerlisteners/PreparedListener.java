/*
 * Receives MediaPlayer's prepared callback on behalf of a SystemAudioPlayer. For type 0 it hands
 * the ready MediaPlayer to startPlayer; any other type does nothing here.
 */
package playerlisteners;

import android.media.MediaPlayer;

import com.renmetor.apis.utils.audio.sys.SystemAudioPlayer;

/**
 * Case 0: a prepared MediaPlayer starts playing at once.
 */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final int type;
    private final SystemAudioPlayer player;

    public PreparedListener(int type, SystemAudioPlayer player) {
        this.type = type;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (type == 0) {
            player.startPlayer(mp);
        }
    }
}
