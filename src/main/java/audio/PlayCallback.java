/*
 * Turns the source given at construction into a URI and sets it on the player. Voice files, raw
 * resources and remote URLs all reach ExoPlayer the same way, as a URI.
 */
package audio;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;

import java.io.File;

import agent.OpeningScene;
import audiosource.PlayerPreparer;

/**
 * Gives an ExoPlayer its source: 3 an agent's answer (its voice file), 4 a scene sound (a built-in
 * sound's raw resource or an uploaded sound's URL). Nothing to play gives false.
 */
public final class PlayCallback implements PlayerPreparer {
    private final Object source;
    private final int type;

    public PlayCallback(Object source, int type) {
        this.source = source;
        this.type = type;
    }

    @Override
    public boolean prepare(Context context, Object player) {
        Uri uri = null;
        // Type 3 always casts the source to OpeningScene. Any other type is sorted by the source's
        // class, and a source of neither sound kind leaves uri null.
        if (type == 3) {
            String path = ((OpeningScene) source).getVoicePath();
            if (path != null) uri = Uri.fromFile(new File(path));
        } else if (source instanceof SceneSoundInfo.LocalSound) {
            uri = RawResourceDataSource.buildRawResourceUri(((SceneSoundInfo.LocalSound) source).getResUid());
        } else if (source instanceof SceneSoundInfo.RemoteSound) {
            String url = ((SceneSoundInfo.RemoteSound) source).getAudioUrl();
            if (url != null) uri = Uri.parse(url);
        }
        if (uri == null) return false;
        ((ExoPlayer) player).setMediaItem(MediaItem.fromUri(uri));
        return true;
    }
}
