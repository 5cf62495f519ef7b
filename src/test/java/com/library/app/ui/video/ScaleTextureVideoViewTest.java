/*
 * ScaleTextureVideoView sets a transform on its TextureView from the view size, the video size and
 * stv_scaleType. It also reports a failed open to the error listener. The tests set videoWidth,
 * videoHeight, videoUri and surface directly, then call updateTransform or openVideo, which read
 * those fields.
 */
package com.library.app.ui.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.library.app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleTextureVideoViewTest {
    @Test
    public void aWideVideoIsLetterboxedUnderFitCenter() {
        ScaleTextureVideoView view = new ScaleTextureVideoView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.stv_scaleType, "fitCenter").build());
        // A 1000x1000 view with a 1920x1080 video under fitCenter: the width fills and the height
        // becomes 1000 * 1080 / 1920 = 562.5. The scale Y is 562.5 / 1000 = 0.5625, and the video
        // is centred with (1000 - 562.5) / 2 = 218.75 above it.
        view.layout(0, 0, 1000, 1000);
        view.videoWidth = 1920;
        view.videoHeight = 1080;
        view.updateTransform();
        float[] values = new float[9];
        view.getTransform(null).getValues(values);
        assertArrayEquals(new float[]{1f, 0.5625f, 0f, 218.75f}, new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y],
                values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]}, 0.001f);
    }

    @Test
    public void aVideoThatCannotBeOpenedIsReportedToTheErrorListener() {
        ScaleTextureVideoView view = new ScaleTextureVideoView(RuntimeEnvironment.getApplication());
        List<Integer> errors = new ArrayList<>();
        view.setOnErrorListener((mp, what, extra) -> errors.add(what));
        // The file does not exist, and surface is set directly so that openVideo gets as far as
        // the open. The failure must reach the listener once, as MEDIA_ERROR_UNKNOWN.
        view.videoUri = Uri.fromFile(new File("/missing/video.mp4"));
        view.surface = new Surface(new SurfaceTexture(false));
        view.openVideo();
        assertEquals(List.of(MediaPlayer.MEDIA_ERROR_UNKNOWN), errors);
    }
}
