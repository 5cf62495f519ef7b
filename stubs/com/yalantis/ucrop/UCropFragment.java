package com.yalantis.ucrop;

/*
 * Stand-in for uCrop's UCropFragment (see UCrop; the served 2.2.0 has none): shows the source image under
 * the dimmed layer (a circle or a square hole the size of the view's shorter side, as the options say) and
 * cropAndSaveImage() writes the centred part of the aspect ratio (the whole shorter side for 1:1) as a JPEG
 * to the destination, then hands the result to the host (UCropFragmentCallback). No gestures: the crop is
 * the centre. An http(s) source is downloaded; others are read through the ContentResolver.
 */

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UCropFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private UCropFragmentCallback callback;
    private volatile Bitmap source;
    private volatile Throwable loadError;
    private Thread loader;

    public static UCropFragment newInstance(Bundle options) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(options);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CropView view = new CropView(inflater.getContext());
        Uri input = requireArguments().getParcelable(UCrop.EXTRA_INPUT_URI);
        Context context = inflater.getContext().getApplicationContext();
        callback.loadingProgress(true);
        loader = new Thread(() -> {
            try (InputStream in = open(context, input)) {
                source = BitmapFactory.decodeStream(in);
                if (source == null) throw new IOException("无法读取图片: " + input);
            } catch (Throwable e) {
                loadError = e;
            }
            main.post(() -> {
                view.invalidate();
                if (callback != null) callback.loadingProgress(false);
            });
        });
        loader.start();
        return view;
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    /** Crops the centre and writes it to the destination; the result goes to the host's onCropFinish. */
    public void cropAndSaveImage() {
        Bundle args = requireArguments();
        Uri output = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        Thread load = loader;
        callback.loadingProgress(true);
        new Thread(() -> {
            UCropResult result;
            try {
                load.join();
                Bitmap bitmap = source;
                if (bitmap == null) throw loadError;
                // Decodes the whole image as stored, with no EXIF rotation and no downsampling,
                // whereas uCrop turns the image by its EXIF orientation and samples it down to fit
                // its maximum bitmap size.
                Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight(), args);
                Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(new File(output.getPath()))
                        : requireContext().getContentResolver().openOutputStream(output)) {
                    // Always JPEG at quality 90: the options' compression format, quality and
                    // maximum result size are ignored here, while uCrop applies them (its defaults
                    // being JPEG and 90).
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Only the output URI goes into the result, while uCrop's fragment also adds the
                // crop aspect ratio, the image width and height and the offsets.
                result = new UCropResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
            } catch (Throwable e) {
                result = new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
            }
            UCropResult done = result;
            main.post(() -> {
                if (callback == null) return;
                callback.loadingProgress(false);
                callback.onCropFinish(done);
            });
        }).start();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) return new URL(uri.toString()).openStream();
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("无法读取图片: " + uri);
        return in;
    }

    /** The largest centred part of width x height with the options' aspect ratio (square when unset). */
    static Rect cropRect(int width, int height, Bundle args) {
        float x = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1f), y = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        int w = width, h = Math.round(width * y / x);
        if (h > height) {
            h = height;
            w = Math.round(height * x / y);
        }
        return new Rect((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    /** The image with the crop area in the middle and the dimmed layer around it. */
    private final class CropView extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path hole = new Path();

        CropView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bundle args = requireArguments();
            Rect area = cropRect(getWidth(), getHeight(), args);
            if (source != null) {
                Rect part = cropRect(source.getWidth(), source.getHeight(), args);
                float scale = area.width() / (float) part.width();
                float left = area.left - part.left * scale, top = area.top - part.top * scale;
                canvas.drawBitmap(source, null, new RectF(left, top, left + source.getWidth() * scale,
                        top + source.getHeight() * scale), paint);
            }
            hole.reset();
            if (args.getBoolean(UCrop.Options.CIRCLE_DIMMED_LAYER)) {
                hole.addCircle(area.exactCenterX(), area.exactCenterY(), area.width() / 2f, Path.Direction.CW);
            } else {
                hole.addRect(new RectF(area), Path.Direction.CW);
            }
            hole.setFillType(Path.FillType.INVERSE_WINDING);
            dim.setColor(args.getInt(UCrop.Options.DIMMED_LAYER_COLOR, 0x8C000000));
            canvas.drawPath(hole, dim);
        }
    }
}
