/*
 * Draws a rounded-rectangle progress bar: a full track outline plus a stroke that runs clockwise
 * from the top centre along the share of the perimeter that progress covers. Attributes are read
 * and clamped in the constructors. onSizeChanged builds the perimeter path and its PathMeasure.
 * setProgress then changes progress, directly or through a ValueAnimator, and updatePath cuts the
 * matching segment before the view is invalidated. Until the first size change pathMeasure is
 * null, so progress is only stored. setupLongPress links a long-click and a touch listener through
 * one shared pressed flag.
 */
package com.renmetor.widgets.progress;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renmetor.widgets.R;

import java.util.concurrent.atomic.AtomicBoolean;

import roundprogress.LongPressClickListener;
import roundprogress.LongPressTouchListener;
import roundprogress.ProgressAnimatorListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RoundProgressView extends View {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    // 1. 核心属性
    public float progress;
    public float maxProgress = 100f;
    public float minProgress;
    public ValueAnimator animator;
    public Function1<? super Float, Unit> onProgressAnimationEndListener;

    // 2. UI 原子参数
    public float cornerRadius = 21f;
    public float strokeWidth = 4f;
    public int progressColor = Color.parseColor("#FFBB28");
    public int trackColor = Color.parseColor("#F0F0E9");
    public int backgroundColor = Color.parseColor("#FFFFFF");
    public int maxAnimationDuration = 2500;

    // 3. 内部对象复用
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Path progressPath = new Path();
    public PathMeasure pathMeasure;

    public RoundProgressView(@NonNull Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The 21dp corner radius and 4dp stroke defaults are converted to pixels first, so XML
        // values replace them only when present.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, context.getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
            progress = ta.getFloat(R.styleable.RoundProgressView_rpvProgress, progress);
            minProgress = ta.getFloat(R.styleable.RoundProgressView_rpvMinProgress, minProgress);
            maxProgress = ta.getFloat(R.styleable.RoundProgressView_rpvMaxProgress, maxProgress);
            cornerRadius = ta.getDimension(R.styleable.RoundProgressView_rpvCornerRadius, cornerRadius);
            strokeWidth = ta.getDimension(R.styleable.RoundProgressView_rpvProgressStrokeWidth, strokeWidth);
            progressColor = ta.getColor(R.styleable.RoundProgressView_rpvProgressColor, progressColor);
            trackColor = ta.getColor(R.styleable.RoundProgressView_rpvProgressTrackColor, trackColor);
            backgroundColor = ta.getColor(R.styleable.RoundProgressView_rpvBackgroundColor, backgroundColor);
            maxAnimationDuration = ta.getInt(R.styleable.RoundProgressView_rpvMaxAnimationDuration, maxAnimationDuration);
            ta.recycle();
        }

        // 计算逻辑限制
        if (maxProgress < minProgress) maxProgress = minProgress;
        // Max is raised to min before progress is clamped. For example, min 50, max 20 and
        // progress 10 end as range 50..50 with progress 50.
        if (progress < minProgress) progress = minProgress;
        else if (progress > maxProgress) progress = maxProgress;
        if (maxAnimationDuration < 0) maxAnimationDuration = 0;

        // Paints are set up after the attributes so they use the final stroke width and colours.
        // Only the progress stroke gets round caps.
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(trackColor);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The change is animated only when animated is true. Targets outside min..max are clamped
     * first.
     */
    public final void setProgress(boolean animated, float targetProgress) {
        // Cancelling first lets the new animation start from whatever value the previous one had
        // reached.
        if (animator != null && animator.isRunning()) animator.cancel();

        float limitProgress = targetProgress;
        if (limitProgress < minProgress) limitProgress = minProgress;
        if (limitProgress > maxProgress) limitProgress = maxProgress;
        // Changes within 0.000001 are ignored. When min equals max, any in-range progress already
        // equals the clamped target, so this return also keeps the duration formula below from
        // dividing by zero.
        if (Math.abs(progress - limitProgress) <= 0.000001f) return;

        if (animated) {
            // Duration scales with the distance travelled. From 0 to 50 on a 0..100 range with
            // 2500 ms gives 50 / 100 * 2500 = 1250 ms, so a full sweep takes maxAnimationDuration.
            float duration = Math.abs(limitProgress - progress) / (maxProgress - minProgress) * maxAnimationDuration;
            animator = ValueAnimator.ofFloat(progress, limitProgress).setDuration((long) duration);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                if (updatePath()) invalidate();
            });
            animator.addListener(new ProgressAnimatorListener(this));
            animator.start();
        } else {
            progress = limitProgress;
            if (updatePath()) invalidate();
        }
    }

    public final boolean updatePath() {
        // Returns false when no path has been measured yet or the range is empty; the empty-range
        // check also avoids a division by zero.
        if (pathMeasure == null || maxProgress <= minProgress) return false;
        progressPath.reset();
        float length = pathMeasure.getLength();
        // Maps progress to a length along the perimeter. Progress 25 on 0..100 with a 400 px path
        // gives 100 px clockwise from the top centre.
        float distance = (progress - minProgress) / (maxProgress - minProgress) * length;
        pathMeasure.getSegment(0f, distance, progressPath, true);
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupLongPress(Function0<Unit> callback) {
        // One flag shared by both listeners, so they see the same pressed state.
        AtomicBoolean isPressed = new AtomicBoolean(false);
        setOnLongClickListener(new LongPressClickListener(isPressed, callback, this));
        setOnTouchListener(new LongPressTouchListener(isPressed, this));
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);
        // At the minimum only the track is drawn.
        if (progress > minProgress) {
            canvas.drawPath(progressPath, progressPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke width keeps the whole stroke inside the view.
        bounds.set(strokeWidth / 2f, strokeWidth / 2f, w - strokeWidth / 2f, h - strokeWidth / 2f);

        // 从顶部中点顺时针绕圆角矩形一周的路径
        Path trackPath = new Path();
        // Each corner is a quadratic curve whose control point is the rectangle corner and which
        // ends rx along the next side. The path returns to the top centre, so a full bar meets its
        // start.
        float rx = cornerRadius;
        float cx = bounds.centerX();
        trackPath.moveTo(cx, bounds.top);
        trackPath.lineTo(bounds.right - rx, bounds.top);
        trackPath.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + rx);
        trackPath.lineTo(bounds.right, bounds.bottom - rx);
        trackPath.quadTo(bounds.right, bounds.bottom, bounds.right - rx, bounds.bottom);
        trackPath.lineTo(bounds.left + rx, bounds.bottom);
        trackPath.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom - rx);
        trackPath.lineTo(bounds.left, bounds.top + rx);
        trackPath.quadTo(bounds.left, bounds.top, bounds.left + rx, bounds.top);
        trackPath.lineTo(cx, bounds.top);

        pathMeasure = new PathMeasure(trackPath, false);
        // Recuts the segment for the new size, so a progress set before layout becomes visible.
        updatePath();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the animator so it does not keep updating a detached view.
        if (animator != null && animator.isRunning()) animator.cancel();
        super.onDetachedFromWindow();
    }

    public final float getProgress() {
        return progress;
    }

    public final float getMaxProgress() {
        return maxProgress;
    }

    public final float getMinProgress() {
        return minProgress;
    }

    public final Function1<? super Float, Unit> getOnProgressAnimationEndListener() {
        return onProgressAnimationEndListener;
    }

    public final void setOnProgressAnimationEndListener(Function1<? super Float, Unit> listener) {
        this.onProgressAnimationEndListener = listener;
    }
}
