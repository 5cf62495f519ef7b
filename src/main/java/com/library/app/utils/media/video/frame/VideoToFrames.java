/*
 * Frame extraction meant to run on its own thread: run calls extractFrames inside a try that
 * catches any Throwable and returns, so a failure ends the run without propagating. extractFrames
 * creates a MediaExtractor, and its finally block releases it even when a later step throws.
 */
package com.library.app.utils.media.video.frame;

import android.content.Context;
import android.media.MediaExtractor;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 抽帧器。
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class VideoToFrames implements Runnable {

    public VideoToFrames(Context context) {
    }

    @Override
    public final void run() {
        try {
            extractFrames();
            throw null;
        } catch (Throwable throwable) {
            return;
        }
    }

    public final void extractFrames() {

        MediaExtractor extractor = null;

        try {
            extractor = new MediaExtractor();
            throw null;
        } finally {
            // extractor is still null if its constructor threw, so only an extractor that was
            // created gets released.
            if (extractor != null) {
                extractor.release();
            }
        }
    }

}
