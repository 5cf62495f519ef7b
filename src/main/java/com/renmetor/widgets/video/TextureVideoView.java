/*
 * Plays a video from a URI through a MediaPlayer that draws onto this TextureView's surface, and
 * fits each frame into the view with a transform matrix chosen by a ScaleType. setVideoURI or
 * setVideoPath leads to openVideo, which needs both a URI and a Surface before it builds a player,
 * wires the callback objects held in the final fields, and starts asynchronous preparation.
 * currentState holds the state reached and targetState the state requested; start, pause, release
 * and openVideo update them, and isInPlaybackState reads them to gate position, duration, seek,
 * start and pause calls. updateTransform rebuilds the matrix from videoWidth, videoHeight and the
 * view size, and setScaleType reruns it. The player is released when the view leaves its window or
 * is hidden while playing.
 */
package com.renmetor.widgets.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renmetor.widgets.R;

import java.io.IOException;

import videoview.BufferingListener;
import videoview.CompletionListener;
import videoview.ErrorListener;
import videoview.InfoListener;
import videoview.PreparedListener;
import videoview.ScaleType;
import videoview.VideoSizeListener;
import videoview.VideoSurfaceListener;

/**
 * A {@link TextureView} that plays a video through a {@link MediaPlayer}
 * and transforms the rendered frames according to a {@link ScaleType}.
 */
public class TextureVideoView extends TextureView implements MediaController.MediaPlayerControl {
    /**
     * Created in openVideo and set back to null by release; null means there is no player, which
     * release, getBufferPercentage and isInPlaybackState check before touching it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Client callbacks stored by the setters below; openVideo hands the player the callback
     * objects declared near the end of the class, never these fields directly.
     */
    public MediaPlayer.OnCompletionListener completionListener;
    public MediaPlayer.OnPreparedListener preparedListener;
    public MediaPlayer.OnErrorListener errorListener;
    public MediaPlayer.OnInfoListener infoListener;
    /**
     * Used by openVideo both to send the pause broadcast and to resolve non-http URIs in
     * setDataSource.
     */
    public final Context context;

    // settable by the client
    public Uri videoUri;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    /**
     * Together with STATE_PAUSED, the only declared states for which isInPlaybackState returns
     * true.
     */
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    // currentState is a TextureVideoView object's current state.
    // targetState is the state that a method caller intends to reach.
    // For instance, regardless the object's current state,
    // calling pause() intends to bring the object to a target state
    // of STATE_PAUSED.
    public int currentState = STATE_IDLE;
    /**
     * Can differ from currentState: pause before the player is ready changes only targetState.
     */
    public int targetState = STATE_IDLE;

    // Surfaces where we can render
    public Surface surface;
    /**
     * The video size stays 0 from initView until it is stored elsewhere; bufferPercentage is reset
     * to 0 by each openVideo.
     */
    public int bufferPercentage,videoWidth,videoHeight;

    /**
     * Null until the first setScaleType, which every constructor calls.
     */
    public ScaleType scaleType;
    /**
     * Read by openVideo to pick the volume and to decide on the pause broadcast; setSound changes
     * it.
     */
    public boolean soundEnabled = true;

    /**
     * With no attributes to read, FIT_CENTER is set directly.
     */
    public TextureVideoView(final Context context) {
        super(context);
        this.context = context;
        initView();
        setScaleType(ScaleType.FIT_CENTER);
    }

    public TextureVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initAttributes(context, attrs, 0);
    }

    public TextureVideoView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextureVideoView, defStyleAttr, 0);
        // -1 when the scaleType attribute is absent, which selects FIT_CENTER below.
        final int index = attributes.getInt(R.styleable.TextureVideoView_scaleType, -1);

        // Safe to recycle here because the value has already been copied into index.
        attributes.recycle();

        // The attribute value is a position in SCALE_TYPES, e.g. 6 selects CENTER_CROP, so values
        // must stay within 0 to 7.
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /**
     * TextureView first stretches the frame to fill the view, and the matrix then undoes or
     * reshapes that stretch; sx and sy are video size over view size per axis.
     */
    public final void updateTransform() {
        switch (scaleType) {
            case MATRIX:
                try {
                    Matrix mMatrix = new Matrix();

                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    // Scaling the stretched frame by sx and sy about the origin gives the video's
                    // native pixel size at the top-left, e.g. 640x360 in a 1000x1000 view becomes
                    // 0.64 by 0.36.
                    final float sx = (float) videoWidth / viewWidth;
                    final float sy = (float) videoHeight / viewHeight;

                    mMatrix.setScale(sx, sy);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case FIT_START:
                try {
                    Matrix mMatrix = new Matrix();

                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    final float sx = (float) videoWidth / viewWidth;
                    final float sy = (float) videoHeight / viewHeight;

                    float mScaleX = 1.0f;
                    float mScaleY = 1.0f;

                    // The wider-relative axis keeps scale 1 and the other shrinks, e.g. 1920x1080
                    // in 1000x1000: sx 1.92, sy 1.08, so mScaleY is 0.5625 and the frame is
                    // 1000x562.5.
                    if (sx > sy) {
                        mScaleY = 1.0f / sx * sy;
                    } else {
                        mScaleX = 1.0f / sy * sx;
                    }

                    mMatrix.setScale(mScaleX, mScaleY);
                    // A zero shift leaves the shrunk frame against the top or left edge.
                    mMatrix.postTranslate(0f, 0f);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case FIT_CENTER:
                applyFitCenter();
                break;
            case FIT_END:
                try {
                    Matrix mMatrix = new Matrix();

                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    final float sx = (float) videoWidth / viewWidth;
                    final float sy = (float) videoHeight / viewHeight;
                    // dx and dy are the space left over on the shrunk axis, e.g. 1000 - 1080 /
                    // 1.92 = 437.5.
                    final float dx = viewWidth - videoWidth / sy;
                    final float dy = viewHeight - videoHeight / sx;

                    float mScaleX = 1.0f;
                    float mScaleY = 1.0f;
                    float mDx = 0f;
                    float mDy = 0f;

                    // Same scaling as FIT_START, but shifting by the whole gap pushes the frame to
                    // the bottom or right, e.g. down by 437.5.
                    if (sx > sy) {
                        mScaleY = 1.0f / sx * sy;
                        mDy = dy;
                    } else {
                        mScaleX = 1.0f / sy * sx;
                        mDx = dx;
                    }

                    mMatrix.setScale(mScaleX, mScaleY);
                    mMatrix.postTranslate(mDx, mDy);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case FIT_XY:
                try {
                    Matrix mMatrix = new Matrix();
                    // The identity matrix keeps TextureView's stretch, filling the view and
                    // ignoring aspect ratio.
                    mMatrix.setScale(1.0f, 1.0f);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case CENTER:
                try {
                    Matrix mMatrix = new Matrix();
                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    final float sx = (float) videoWidth / viewWidth;
                    final float sy = (float) videoHeight / viewHeight;

                    // Native size as in MATRIX, then shifted by half the size difference, e.g.
                    // 640x360 in 1000x1000 moves by 180 and 320; a video larger than the view gets
                    // negative shifts and is cropped evenly.
                    mMatrix.setScale(sx, sy);
                    mMatrix.postTranslate((viewWidth - videoWidth) / 2f, (viewHeight - videoHeight) / 2f);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case CENTER_CROP:
                try {
                    Matrix mMatrix = new Matrix();
                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    final float sx = (float) videoWidth / viewWidth;
                    final float sy = (float) videoHeight / viewHeight;
                    final float dx = viewWidth - videoWidth / sy;
                    final float dy = viewHeight - videoHeight / sx;

                    float mScaleX = 1.0f;
                    float mScaleY = 1.0f;
                    float mDx = 0f;
                    float mDy = 0f;

                    // The comparison is the reverse of the fit cases, so the axis that needs it is
                    // enlarged past the view, e.g. 1920x1080 in 1000x1000 gives mScaleX 1.92 /
                    // 1.08 = 1.78.
                    if (sx < sy) {
                        mScaleY = 1.0f / sx * sy;
                        mDy = dy;
                    } else {
                        mScaleX = 1.0f / sy * sx;
                        mDx = dx;
                    }
                    mMatrix.setScale(mScaleX, mScaleY);
                    // dx is then negative, 1000 - 1777.8 = -777.8, and halving it to -388.9
                    // centers the overflow so both sides crop equally.
                    mMatrix.postTranslate(mDx / 2f, mDy / 2f);
                    setTransform(mMatrix);
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            case CENTER_INSIDE:
                try {
                    Matrix mMatrix = new Matrix();

                    final int viewWidth = getWidth();
                    final int viewHeight = getHeight();

                    float mScaleX = (float) videoWidth / viewWidth;
                    float mScaleY = (float) videoHeight / viewHeight;

                    // A video larger than the view on either axis is fitted as FIT_CENTER; a
                    // smaller one is shown at native size and centered like CENTER.
                    if (mScaleX > 1f || mScaleY > 1f) {
                        applyFitCenter();
                    } else {

                        mMatrix.setScale(mScaleX, mScaleY);

                        final float dx = (viewWidth - videoWidth) / 2f;
                        final float dy = (viewHeight - videoHeight) / 2f;

                        mMatrix.postTranslate(dx, dy);

                        setTransform(mMatrix);
                    }
                } catch (final NumberFormatException exception) {
                    exception.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by FIT_CENTER and by CENTER_INSIDE for videos larger than the view.
     */
    public final void applyFitCenter() {
        try {
            Matrix mMatrix = new Matrix();

            final int viewWidth = getWidth();
            final int viewHeight = getHeight();

            final float sx = (float) videoWidth / viewWidth;
            final float sy = (float) videoHeight / viewHeight;
            final float dx = viewWidth - videoWidth / sy;
            final float dy = viewHeight - videoHeight / sx;

            float mScaleX = 1.0f;
            float mScaleY = 1.0f;
            float mDx = 0f;
            float mDy = 0f;

            // Example: 1920x1080 in 1000x1000 gives mScaleY 0.5625 and dy 437.5, and the shift of
            // dy / 2 = 218.75 leaves equal bars above and below.
            if (sx > sy) {
                mScaleY = 1.0f / sx * sy;
                mDy = dy;
            } else {
                mScaleX = 1.0f / sy * sx;
                mDx = dx;
            }

            mMatrix.setScale(mScaleX, mScaleY);
            mMatrix.postTranslate(mDx / 2f, mDy / 2f);
            setTransform(mMatrix);
        } catch (final NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

    // Indexed by the scaleType attribute value
    public static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    /*
     * {@inheritDoc}
     */
    @Override
    public final boolean canPause() {
        // A MediaController attached to this view reads these three to disable its pause and seek
        // controls.
        return false;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final boolean canSeekBackward() {
        return false;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final boolean canSeekForward() {
        return false;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public int getAudioSessionId() {
        // A fixed -1 is reported rather than the player's audio session.
        return -1;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public int getBufferPercentage() {
        // Returns the last stored percentage rather than asking the player; 0 once the player has
        // been released.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public int getCurrentPosition() {
        // 0 until the player reaches a playback state, as getDuration reports -1.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final boolean isPlaying() {
        // The state gate keeps isPlaying from being asked of a player that is still preparing or
        // has failed.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing on detach keeps a player from outliving the view.
        release();
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reported as a VideoView so accessibility services treat it as a video player.
        event.setClassName(VideoView.class.getName());
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

    /**
     * <p> Releases the player when the view is hidden while playing. </p>
     */
    @Override
    public final void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        final boolean gone = visibility == View.GONE;
        final boolean invisible = visibility == View.INVISIBLE;

        // Only a playing player is released here; a paused one is kept when the view is hidden.
        if (gone || invisible) {
            if (isPlaying()) {
                release();
            }
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void pause() {
        // The player is paused only in a playback state, but the request is always recorded in
        // targetState.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * <p> Resets and releases the {@link MediaPlayer}. </p>
     */
    public final void release() {
        // The null check makes repeated calls harmless; both states return to IDLE with the player
        // gone.
        if (mediaPlayer != null) {
            // reset() is valid in every state, stop() only once prepared.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void seekTo(final int miliseconds) {
        // Seeks made before the player is ready are dropped, not queued.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(miliseconds);
        }
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
    }

    /**
     * <p> Register a callback to be invoked when the media file is loaded and ready to go. </p>
     *
     * @param listener The callback that will be run
     */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * <p> Creates a new {@link MediaPlayer} for the current URI and surface and prepares it asynchronously. </p>
     */
    public final void openVideo() {
        // No player is created until both a URI and a Surface are present.
        if (videoUri == null || surface == null) {
            return;
        }
        if (soundEnabled) {
            // Ask other music players to pause
            final Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
        }

        // A previous player is discarded; only currentState is reset, so an earlier start or pause
        // request in targetState survives.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }

        try {
            mediaPlayer = new MediaPlayer();
            // Mirrors setSound so a new player starts with the current mute choice.
            if (!soundEnabled) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }

            // Each callback is the same object for every player this view creates, since the
            // fields are final.
            mediaPlayer.setOnPreparedListener(onPreparedCallback);

            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            mediaPlayer.setOnCompletionListener(onCompletionCallback);

            mediaPlayer.setOnErrorListener(onErrorCallback);

            mediaPlayer.setOnInfoListener(onInfoCallback);

            mediaPlayer.setOnBufferingUpdateListener(onBufferingCallback);
            // Cleared so a new video does not report the previous one's buffering.
            bufferPercentage = 0;

            // Strings beginning with "http", which also covers https, are passed as plain strings;
            // other schemes such as content or resource URIs are resolved through the context.
            if (videoUri.toString().startsWith("http")) {
                mediaPlayer.setDataSource(videoUri.toString());
            } else {
                mediaPlayer.setDataSource(context, videoUri);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once and reports through onPreparedCallback; while
            // currentState is PREPARING, isInPlaybackState stays false.
            mediaPlayer.prepareAsync();

            // We are now in the prepare state
            currentState = STATE_PREPARING;
        } catch (final IllegalStateException exception) {
            // We are now in the error state
            currentState = STATE_ERROR;
            // The failed player stays non-null, but the error state keeps every gated call away
            // from it.
            targetState = STATE_ERROR;
            exception.printStackTrace();
        } catch (final IOException exception) {
            // We are now in the error state
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            exception.printStackTrace();
        }
    }


    /**
     * <p> Sets the {@link ScaleType} of the rendered video. </p>
     *
     * @param type The scale type.
     */
    public void setScaleType(final ScaleType type) {
        // Null is rejected; setting the current type again skips the layout and transform work.
        if (type == null) {
            throw new NullPointerException();
        } else if (scaleType != type) {
            scaleType = type;
            // Drawing-cache use is turned off only for CENTER.
            setWillNotCacheDrawing(type == ScaleType.CENTER);
            requestLayout();
            invalidate();
            // The matrix is rebuilt at once from the current view and video sizes.
            updateTransform();
        }
    }

    public void setSound(final boolean enableSound) {
        soundEnabled = enableSound;
        // Applies the volume to a live player at once; openVideo applies it to later ones.
        if (mediaPlayer != null) {
            if (!soundEnabled) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    /**
     * <p> Sets video path. </p>
     *
     * @param path The path of the video.
     */
    public void setVideoPath(final String path) {
        // A null path is ignored, leaving the current video in place.
        if (path != null) {
            setVideoURI(Uri.parse(path));
        }
    }

    /**
     * <p> Sets video URI. </p>
     *
     * @param uri The URI of the video.
     */
    public void setVideoURI(final Uri uri) {
        // A null URI is stored but makes openVideo return early, leaving any existing player
        // untouched.
        videoUri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void start() {
        if (isInPlaybackState()) {
            // Looping is set on every start, so the video repeats until paused or released.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public final boolean isInPlaybackState() {
        // Of the declared states, only PLAYING and PAUSED pass, and only while a player exists.
        if (mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING) {
            return true;
        }
        return false;
    }

    /**
     * <p> Called when the size of the video changes. </p>
     */
    public final VideoSizeListener videoSizeListener = new VideoSizeListener(this, 0);

    /**
     * <p> Called when the media file is loaded and ready to go. </p>
     */
    public final PreparedListener onPreparedCallback = new PreparedListener(0, this);

    /**
     * <p> Called when the end of a media file has been reached during playback. </p>
     */
    public final CompletionListener onCompletionCallback = new CompletionListener(0, this);

    /**
     * <p> Called when an informational event occurs during playback or setup. </p>
     */
    public final InfoListener onInfoCallback = new InfoListener(this, 0);

    /**
     * <p> Called to indicate an error. </p>
     */
    public final ErrorListener onErrorCallback = new ErrorListener(0, this);

    /**
     * <p> Called with the buffering status of a media resource being streamed over the network. </p>
     */
    public final BufferingListener onBufferingCallback = new BufferingListener(this, 0);

    /**
     * <p> Handles the lifecycle events of the view's SurfaceTexture. </p>
     */
    public final VideoSurfaceListener surfaceTextureListener = new VideoSurfaceListener(0, this);

    /**
     * <p> Resets the video size and state and registers the surface listener. </p>
     */
    public final void initView() {
        // Field initializers run before constructor bodies, so surfaceTextureListener already
        // exists when it is registered below.
        videoHeight = videoWidth = 0;
        setFocusable(false);
        setSurfaceTextureListener(surfaceTextureListener);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }
}
