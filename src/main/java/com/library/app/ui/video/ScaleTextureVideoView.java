/*
 * Plays a video through a MediaPlayer onto a TextureView surface and positions the frames with a
 * Matrix chosen by an ImageView.ScaleType. A URI given through setVideoURI or setVideoPath is
 * opened only once both the URI and the Surface built from the SurfaceTexture exist, so whichever
 * arrives last triggers openVideo. Preparation is asynchronous: openVideo moves playbackState to
 * preparing, and the prepared callback moves it to prepared, reads the video size, recomputes the
 * transform and starts playback if start() was requested meanwhile, as recorded in targetState.
 * The player's callbacks update the shared state fields and forward to caller listeners, and the
 * player is released when the surface is destroyed, the view is detached, or the view is hidden
 * while playing.
 */
package com.library.app.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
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

import com.library.app.ui.R;

import java.io.IOException;

import android.widget.ImageView.ScaleType;

/**
 * A view that shows video using a {@link TextureView}.
 * <p>
 * A {@link ScaleTextureVideoView} is a view that displays a reference to a {@link SurfaceTexture}.
 * The videos can be scaled to the view with various {@link #setScaleType(ScaleType)}.
 * <p>
 * Simply call {@link #setVideoPath(String)} or {@link #setVideoURI(Uri)}
 * to set a video, like with a {@link VideoView}.
 */
public class ScaleTextureVideoView extends TextureView implements MediaController.MediaPlayerControl {

	/**
	 * Order matters: the integer stv_scaleType attribute is used directly as an index, so 0
	 * selects MATRIX, 3 FIT_CENTER and 7 CENTER_INSIDE.
	 */
	public static final ScaleType[] scaleTypes = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

	/**
	 * Null until openVideo runs with both a URI and a surface, and set back to null whenever the
	 * player is released.
	 */
	public MediaPlayer player;

	/**
	 * Read by updateTransform on every recomputation; null only until a constructor's setScaleType
	 * call.
	 */
	public ScaleType scaleType;
	// Playback states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed.
	public int playbackState = 0;
	/**
	 * The state the caller asked for, in the same codes as playbackState; it lets a start() issued
	 * during preparation take effect once the prepared callback fires.
	 */
	public int targetState = 0;

	public final Context context;
	/**
	 * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
	 * released when it is destroyed, and openVideo does nothing while it is null.
	 */
	public Surface surface;

	/**
	 * Video dimensions in pixels, zero until the player reports them; bufferPercentage holds the
	 * last buffering update.
	 */
	public int videoHeight, videoWidth, bufferPercentage;

	/**
	 * Caller listeners; the internal listeners below update state first and then forward to these
	 * when they are non-null.
	 */
	public MediaPlayer.OnPreparedListener preparedListener;
	public MediaPlayer.OnCompletionListener completionListener;
	public MediaPlayer.OnErrorListener errorListener;
	public MediaPlayer.OnInfoListener infoListener;

	/**
	 * Kept so that a surface which appears later can still open the last URI given.
	 */
	public Uri videoUri;
	/**
	 * Controls both the player's volume and whether openVideo asks the music service to pause.
	 */
	public boolean soundEnabled = true;

	/**
	 * Without attributes the scale type defaults to FIT_CENTER; init runs first so the surface
	 * listener is registered before the view can get a texture.
	 */
	public ScaleTextureVideoView(Context context) {
		super(context);
		this.context = context;
		init();

		setScaleType(ScaleType.FIT_CENTER);
	}

	/**
	 * The scale type comes from the stv_scaleType attribute, or FIT_CENTER when the attribute is
	 * absent.
	 */
	public ScaleTextureVideoView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

		readAttributes(context, attrs, 0);
	}

	public ScaleTextureVideoView(final Context context, final AttributeSet attrs, final int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.context = context;
		init();

		readAttributes(context, attrs, defaultStyle);
	}

	/**
	 * Builds the FIT_CENTER matrix. TextureView stretches the frame to fill the view, so the code
	 * works with per-axis ratios of video size to view size, shrinks one axis so both share a
	 * scale, and centres the result.
	 */
	public final void applyFitTransform() {
		try {
			Matrix matrix = new Matrix();
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			float scaleX, scaleY;
			float viewAspect = (float)videoHeight / viewHeight;
			float videoAspect = (float)videoWidth / viewWidth;
			float translateY = viewHeight - ((float)videoHeight / videoAspect);
			float translateX = viewWidth - ((float)videoWidth / viewAspect);

			// videoAspect holds the width ratio and viewAspect the height ratio. Example:
			// 1920x1080 in a 1000x500 view gives 1.92 and 2.16, so the else branch sets scaleX to
			// 1.92/2.16 = 0.889; the frame is 888.9 wide and the leftover 111.1 pixels become a
			// 55.6 offset on each side.
			if (videoAspect > viewAspect) {
				scaleX = 1.0F;
				scaleY = 1.0F / videoAspect * viewAspect;
				translateX = 0.0F;
			} else {
				scaleX = 1.0F / viewAspect * videoAspect;
				scaleY = 1.0F;
				translateY = 0.0F;
			}
			matrix.setScale(scaleX, scaleY);
			matrix.postTranslate(translateX / 2.0F, translateY / 2.0F);
			setTransform(matrix);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * MediaController reads these three flags to enable its pause and seek buttons; all of them
	 * report false here.
	 */
	@Override
	public final boolean canPause() {
		return false;
	}

	@Override
	public final boolean canSeekBackward() {
		return false;
	}

	@Override
	public final boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return AudioManager.ERROR;
	}

	/**
	 * Reported only while a player exists; openVideo resets the figure to 0 for each new player.
	 */
	@Override
	public int getBufferPercentage() {
		if (player != null) {
			return bufferPercentage;
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * -1 signals an unknown duration until the player reaches the prepared state or a later one.
	 */
	@Override
	public int getDuration() {
		if (isInPlaybackState()) {
			return player.getDuration();
		}
		return -1;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * Registers the surface listener, whose availability callback opens a video that was set
	 * before the texture existed, and starts both states at idle.
	 */
	public final void init() {
		videoHeight = videoWidth = 0;
		setFocusable(false);
		setSurfaceTextureListener(surfaceTextureListener);
		playbackState = 0;
		targetState = 0;
	}

	/**
	 * True for prepared, playing, paused and completed (codes 2 to 5); player queries are guarded
	 * by this so MediaPlayer is only asked in states where those calls are valid.
	 */
	public final boolean isInPlaybackState() {
		return player != null && playbackState != -1 && playbackState != 0 && playbackState != 1;
	}

	/**
	 * Called from setVideoURI and from the surface-available callback, so it succeeds on whichever
	 * comes second. Any earlier player is released first, so a second call replaces playback
	 * rather than adding a player.
	 */
	public final void openVideo() {
		if (videoUri == null || surface == null) {
			return;
		}
		if (soundEnabled) {
			// Ask the music service to pause so its audio does not mix with the video's sound.
			Intent stop = new Intent("com.android.music.musicservicecommand");
			stop.putExtra("command", "pause");
			context.sendBroadcast(stop);
		}
		if (player != null) {
			player.reset();
			player.release();
			player = null;
			playbackState = 0;
		}
		try {
			player = new MediaPlayer();
			if (!soundEnabled) {
				player.setVolume(0.0F, 0.0F);
			} else {
				player.setVolume(1.0F, 1.0F);
			}
			// Listeners are attached before prepareAsync so no callback from preparation is
			// missed.
			player.setOnPreparedListener(internalPreparedListener);
			player.setOnVideoSizeChangedListener(videoSizeListener);
			player.setOnCompletionListener(internalCompletionListener);
			player.setOnErrorListener(internalErrorListener);
			player.setOnInfoListener(internalInfoListener);
			player.setOnBufferingUpdateListener(internalBufferingListener);
			bufferPercentage = 0;
			String uriString = videoUri.toString();
			if (uriString.startsWith("http")) {
				player.setDataSource(videoUri.toString());
			} else if (uriString.startsWith("android.asset://")) {
				String path = uriString.substring(16);
				AssetFileDescriptor descriptor = context.getAssets().openFd(path);
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			} else {
				player.setDataSource(context, videoUri);
			}
			player.setSurface(surface);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setScreenOnWhilePlaying(true);
			player.prepareAsync();
			// The state stays preparing until internalPreparedListener sets it to prepared.
			playbackState = 1;
		} catch (IllegalStateException ex) {
			playbackState = -1;
			targetState = -1;
			ex.printStackTrace();
			internalErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IOException ex) {
			playbackState = -1;
			targetState = -1;
			ex.printStackTrace();
			internalErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (Exception ex) {
			playbackState = -1;
			targetState = -1;
			ex.printStackTrace();
			internalErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public final MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
			bufferPercentage = percent;
		}
	};

	/**
	 * Completed is still a playback state, so position and duration stay readable after the end.
	 */
	public final MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mp) {
			playbackState = 5;
			targetState = 5;
			if (completionListener != null) {
				completionListener.onCompletion(player);
			}
		}
	};

	/**
	 * Returning true marks the error as handled, which keeps MediaPlayer from also calling the
	 * completion listener; the caller's return value is ignored.
	 */
	public final MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mp, final int framework_err, final int impl_err) {
			playbackState = -1;
			targetState = -1;
			if (errorListener != null) {
				errorListener.onError(player, framework_err, impl_err);
			}
			return true;
		}
	};

	/**
	 * Forwards info events unchanged and always reports them handled.
	 */
	public final MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
			if (infoListener != null) {
				infoListener.onInfo(mp, what, extra);
			}
			return true;
		}
	};

	/**
	 * playbackState becomes prepared before the caller's listener runs, so that listener can call
	 * start() or seekTo() successfully. The transform is then applied only when both dimensions
	 * are non-zero, which skips audio-only sources, and playback begins if start() was requested
	 * during preparation.
	 */
	public final MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mp) {
			playbackState = 2;
			if (preparedListener != null) {
				preparedListener.onPrepared(player);
			}
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();

			if (videoWidth != 0 && videoHeight != 0) {
				updateTransform();
			}
			if (targetState == 3) {
				start();
			}
		}
	};

	/**
	 * Ties the player's lifetime to the texture: a new texture opens the stored URI, and
	 * destruction releases both the player and the Surface.
	 */
	public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(final SurfaceTexture tex, final int width, final int height) {
			surface = new Surface(tex);
			openVideo();
		}

		@Override
		public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
			final MediaPlayer playerCopy = player;
			if (playerCopy != null) {
				playerCopy.reset();
				playerCopy.release();
				player = null;
			}
			if (ScaleTextureVideoView.this.surface != null) {
				ScaleTextureVideoView.this.surface.release();
				ScaleTextureVideoView.this.surface = null;
			}
			// Returning true lets the TextureView release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
		}

		@Override
		public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
		}
	};

	/**
	 * A size change, such as a stream switching resolution, refreshes the stored size and the
	 * transform; zero sizes are ignored.
	 */
	public final MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0) {
				updateTransform();
			}
		}
	};

	/**
	 * Stops and releases the player and resets both states to idle, so nothing starts by itself
	 * when a video is opened again.
	 */
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			playbackState = 0;
			targetState = 0;
		}
	}

	/**
	 * Both accessibility hooks report the VideoView class name so accessibility services describe
	 * this view as a video player.
	 */
	@Override
	public final void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(VideoView.class.getName());
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoView.class.getName());
	}

	@Override
	public final void onVisibilityChanged(final View changedView, final int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Hiding the view releases the player only when it is actually playing; a paused or
		// preparing player is kept.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			if (isPlaying()) {
				if (player != null) {
					player.stop();
					player.release();
					player = null;
					playbackState = 0;
					targetState = 0;
				}
			}
		}
	}

	/**
	 * -1, the default when stv_scaleType is missing, selects FIT_CENTER; any other value indexes
	 * scaleTypes.
	 */
	public final void readAttributes(final Context context, final AttributeSet attrs, final int defaultStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleTextureVideoView, defaultStyle, 0);
		int type = array.getInt(R.styleable.ScaleTextureVideoView_stv_scaleType, -1);
		array.recycle();
		if (type >= 0) {
			setScaleType(scaleTypes[type]);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
	}

	@Override
	public final boolean isPlaying() {
		// Checks the state first so player.isPlaying() is never called on a null or unprepared
		// player.
		return isInPlaybackState() && player.isPlaying();
	}

	@Override
	public final void pause() {
		if (isInPlaybackState()) {
			if (player.isPlaying()) {
				player.pause();
				playbackState = 4;
			}
		}
		// Set even when nothing is playing yet, which cancels an automatic start still pending
		// from preparation.
		targetState = 4;
	}

	@Override
	public final void seekTo(final int msec) {
		// Seeks are dropped, not queued, until the player is prepared.
		if (isInPlaybackState()) {
			player.seekTo(msec);
		}
	}

	/**
	 * Each setter only stores the listener; the internal listener on the player forwards to it, so
	 * it may be set before or after a video is opened.
	 */
	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Selects how videos are scaled to views.
	 *
	 * @param type refers to the ScaleType that will be applied
	 */
	public void setScaleType(final ScaleType type) {
		// The first call always applies because scaleType starts null, while re-setting the
		// current type does nothing. The drawing cache is turned off for CENTER, and the matrix is
		// recomputed at once from the current view and video sizes.
		if (type == null) {
			throw new NullPointerException();
		}
		if (scaleType != type) {
			scaleType = type;
			setWillNotCacheDrawing(scaleType == ScaleType.CENTER);

			requestLayout();
			invalidate();

			updateTransform();
		}
	}

	/**
	 * Sets whether to use device's sound or not.
	 *
	 * @param soundEnabled refers to whether to use video's original sound or not
	 */
	public void setSound(final boolean soundEnabled) {
		// Stored for the next openVideo and, when a player exists, applied at once as full or zero
		// volume on both channels.
		this.soundEnabled = soundEnabled;
		if (player != null) {
			if (!soundEnabled) {
				player.setVolume(0.0F, 0.0F);
			} else {
				player.setVolume(1.0F, 1.0F);
			}
		}
	}

	/**
	 * Looping is turned on at every start, so the video repeats. Before preparation only
	 * targetState changes, and the prepared callback calls start again.
	 */
	@Override
	public final void start() {
		if (isInPlaybackState()) {
			player.setLooping(true);
			player.start();
			playbackState = 3;
		}
		targetState = 3;
	}

	/**
	 * Every branch scales relative to the view because TextureView first stretches the frame to
	 * fill it, so a per-axis scale of video size over view size restores native pixel size.
	 */
	public final void updateTransform() {
		switch (scaleType) {
		// Native size, centred: a 640x360 video in a 1000x500 view scales by 0.64 and 0.72 and
		// shifts by 180 and 70.
		case CENTER:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				matrix.setScale((float)videoWidth / viewWidth, (float)videoHeight / viewHeight);
				matrix.postTranslate((viewWidth - videoWidth) / 2.0F, (viewHeight - videoHeight) / 2.0F);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// Same ratios as applyFitTransform with the comparison flipped, so the frame covers the
		// view. For 1920x1080 in 1000x500, scaleY becomes 2.16/1.92 = 1.125, the frame is 562.5
		// tall, and the -62.5 overflow becomes a -31.25 shift that crops top and bottom equally.
		case CENTER_CROP:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				float scaleX, scaleY;
				float viewAspect = (float)videoHeight / viewHeight;
				float videoAspect = (float)videoWidth / viewWidth;
				float translateY = viewHeight - ((float)videoHeight / videoAspect);
				float translateX = viewWidth - ((float)videoWidth / viewAspect);
				if (videoAspect < viewAspect) {
					scaleX = 1.0F;
					scaleY = 1.0F / videoAspect * viewAspect;
					translateX = 0.0F;
				} else {
					scaleX = 1.0F / viewAspect * videoAspect;
					scaleY = 1.0F;
					translateY = 0.0F;
				}
				matrix.setScale(scaleX, scaleY);
				matrix.postTranslate(translateX / 2.0F, translateY / 2.0F);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// A ratio above 1 on either axis means the video is larger than the view, so it falls back
		// to the FIT_CENTER matrix; otherwise the video is shown at native size, centred.
		case CENTER_INSIDE:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				float scaleX = (float)videoWidth / viewWidth;
				float scaleY = (float)videoHeight / viewHeight;
				if (scaleX > 1.0F || scaleY > 1.0F) {
					applyFitTransform();
				} else {
					matrix.setScale(scaleX, scaleY);
					matrix.postTranslate((viewWidth - videoWidth) / 2.0F, (viewHeight - videoHeight) / 2.0F);
					setTransform(matrix);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case FIT_CENTER:
			applyFitTransform();
			break;
		// Same scales as FIT_CENTER, but the whole leftover is used as the offset, not half, so
		// the frame sits against the right or bottom edge.
		case FIT_END:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				float scaleX, scaleY;
				float viewAspect = (float)videoHeight / viewHeight;
				float videoAspect = (float)videoWidth / viewWidth;
				float translateY = viewHeight - ((float)videoHeight / videoAspect);
				float translateX = viewWidth - ((float)videoWidth / viewAspect);

				if (videoAspect > viewAspect) {
					scaleX = 1.0F;
					scaleY = 1.0F / videoAspect * viewAspect;
					translateX = 0.0F;
				} else {
					scaleX = 1.0F / viewAspect * videoAspect;
					scaleY = 1.0F;
					translateY = 0.0F;
				}
				matrix.setScale(scaleX, scaleY);
				matrix.postTranslate(translateX, translateY);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// The identity matrix leaves TextureView's own stretch in place, filling the view whatever
		// the aspect ratio.
		case FIT_XY:
			try {
				Matrix matrix = new Matrix();
				matrix.setScale(1.0F, 1.0F);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// FIT_CENTER scales with no translation, so the frame sits at the top-left.
		case FIT_START:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				float scaleX = 1.0F, scaleY;
				float videoAspect = (float)videoWidth / viewWidth;
				float viewAspect = (float)videoHeight / viewHeight;

				if (videoAspect > viewAspect) {
					scaleY = 1.0F / videoAspect * viewAspect;
				} else {
					scaleX = 1.0F / viewAspect * videoAspect;
					scaleY = 1.0F;
				}
				matrix.setScale(scaleX, scaleY);
				matrix.postTranslate(0, 0);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// Native pixel size anchored at the top-left corner, with no centring.
		case MATRIX:
			try {
				Matrix matrix = new Matrix();
				int viewWidth = getWidth();
				int viewHeight = getHeight();
				matrix.setScale((float)videoWidth / viewWidth, (float)videoHeight / viewHeight);
				setTransform(matrix);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets video path.
	 *
	 * @param path the path of the video.
	 */
	public void setVideoPath(final String path) {
		if (path != null) {
			setVideoURI(Uri.parse(path));
		}
	}

	/**
	 * Sets video URI.
	 *
	 * @param uri the URI of the video.
	 */
	public void setVideoURI(final Uri uri) {
		// Opens at once when the surface already exists; otherwise the URI waits for
		// onSurfaceTextureAvailable.
		videoUri = uri;
		openVideo();
		requestLayout();
		invalidate();
	}
}
