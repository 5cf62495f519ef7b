/*
 * Draws content inside a Drawable whose scale and translation can be driven by property animators
 * through the setAnim setters. Each setter stores a value and calls invalidateSelf, so the next
 * draw picks the value up. draw saves the canvas, scales about the center of the bounds,
 * translates, draws through drawContent, and restores. Every framework override is final and
 * forwards its arguments to a public method with a different name. Callback requests from other
 * drawables are re-issued as this drawable's own, so they reach whatever host holds it as
 * callback.
 */
package com.library.app.utils.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 代理类，通过代理各个Drawable的方法来为{@code Drawable}添加动画。和{@code AnimatedDrawableWrapper}相关联的属性动画请看{@link android.animation.ObjectAnimator}。
 * <p>
 * 支持的动画属性如下：
 * <ul>
 * <li>alpha：透明度</li>
 * <li>scaleX：水平方向缩放</li>
 * <li>scaleY：垂直方向缩放</li>
 * <li>translationX：水平方向平移</li>
 * <li>translationY：垂直方向平移</li>
 * </ul>
 */
public class AnimatedDrawableWrapper extends Drawable implements Animatable, Drawable.Callback {

    /**
     * 在水平方向上的缩放比例。
     */
    public float scaleX = 1f;
    /**
     * 在垂直方向上的缩放比例。
     */
    public float scaleY = 1f;
    /**
     * 垂直方向上的偏移。
     */
    public float translationY;
    /**
     * 水平方向上的偏移。
     */
    public float translationX;

    /**
     * 在{@link #draw(Canvas)}中绘制具体的内容。
     *
     * @param canvas 要绘制到的画布
     */
    public final void drawContent(Canvas canvas) {
        throw null;
    }

    /**
     * 属性动画接口：透明度。
     *
     * @param alpha 新的透明度
     */
    @Keep
    @SuppressWarnings("unused")
    public void setAnimAlpha(float alpha) {
        // Animators work in floats, while Drawable alpha is an int from 0 to 255. The cast
        // truncates toward zero, so an animated 127.9 becomes 127. Values outside that range are
        // passed on unchanged.
        setAlpha((int) alpha);
    }

    /**
     * 属性动画接口：缩放X。
     *
     * @param scaleX 新的水平方向的缩放因子
     */
    @Keep
    @SuppressWarnings("unused")
    public void setAnimScaleX(float scaleX) {
        // An ObjectAnimator using the property name animScaleX finds this setter by reflection,
        // which is why it carries @Keep. A value of 1f leaves the width unchanged, and 0.5f halves
        // it about the horizontal center of the bounds.
        this.scaleX = scaleX;
        // invalidateSelf asks the callback for a redraw, so the new scale appears on the next
        // draw. Without it, the change would show only after something else triggered a redraw.
        invalidateSelf();
    }

    /**
     * 属性动画接口：缩放Y。
     *
     * @param scaleY 新的垂直方向的缩放因子
     */
    @Keep
    @SuppressWarnings("unused")
    public void setAnimScaleY(float scaleY) {
        // Same path as setAnimScaleX for the vertical axis; the pivot is the vertical center of
        // the bounds.
        this.scaleY = scaleY;
        invalidateSelf();
    }

    /**
     * 属性动画接口：平移X。
     *
     * @param translationX 新的水平方向的偏移量
     */
    @Keep
    @SuppressWarnings({"SameParameterValue", "unused"})
    public void setAnimTranslationX(float translationX) {
        // translationX starts at the field default of 0, so content is not shifted until an
        // animator sets it; invalidateSelf then schedules the redraw.
        this.translationX = translationX;
        invalidateSelf();
    }

    /**
     * 属性动画接口：平移Y。
     *
     * @param translationY 新的垂直方向的偏移量
     */
    @Keep
    @SuppressWarnings("unused")
    public void setAnimTranslationY(float translationY) {
        // Stored and redrawn like translationX; when drawn, this offset is multiplied by the
        // current scaleY.
        this.translationY = translationY;
        invalidateSelf();
    }

    // @formatter:off

    @Override public final int               getChangingConfigurations()                                  { return getConfigChanges(); }
    @Override public final void              setChangingConfigurations(int configs)                       { setConfigChanges(configs); }
    @Override public final Region            getTransparentRegion()                                       { return getTransparentRegionValue(); }
    /**
     * Drawable.setBounds calls onBoundsChange only when the rectangle differs from the current
     * one; it is handed on to onBoundsChanged.
     */
    @Override public final void              onBoundsChange(Rect bounds)                                  { onBoundsChanged(bounds); }
    /**
     * Whatever onLevelChanged returns is what Drawable.setLevel returns to its caller, telling it
     * whether the level change altered the drawable.
     */
    @Override public final boolean           onLevelChange(int level)                                     { return onLevelChanged(level); }

    @Override public final int[]             getState()                                                   { return getStateArray(); }
    @Override public final Drawable          getCurrent()                                                 { return getCurrentDrawable(); }
    @Override public final void              jumpToCurrentState()                                         { jumpState(); }
    @Override public final boolean           setVisible(boolean visible, boolean restart)                 { return applyVisible(visible, restart); }

    @Override public final boolean           setState(int[] stateSet)                                     { return applyState(stateSet); }
    @Override public final void              setTint(int tintColor)                                       { applyTint(tintColor); }
    @Override public final void              setTintList(ColorStateList tint)                             { applyTintList(tint); }
    @Override public final void              setTintMode(PorterDuff.Mode tintMode)                        { applyTintMode(tintMode); }
    @Override public final void              setHotspot(float x, float y)                                 { applyHotspot(x, y); }
    @Override public final void              setHotspotBounds(int left, int top, int right, int bottom)   { applyHotspotBounds(left, top, right, bottom); }

    /**
     * These three implement Drawable.Callback. When this wrapper is another drawable's callback,
     * that drawable's redraw and scheduling requests are re-issued through this wrapper's own
     * callback. They do nothing while it has no callback.
     */
    @Override public final void              invalidateDrawable(Drawable drawable)                        { invalidateDrawableSelf(drawable); }
    @Override public final void              scheduleDrawable(Drawable who, Runnable what, long when)     { scheduleRunnable(who, what, when); }
    @Override public final void              unscheduleDrawable(Drawable who, Runnable what)              { cancelRunnable(who, what); }

    @Override public final int               getIntrinsicHeight()                                         { return getIntrinsicHeightValue(); }
    @Override public final int               getIntrinsicWidth()                                          { return getIntrinsicWidthValue(); }
    @Override public final int               getMinimumHeight()                                           { return getMinHeightValue(); }
    @Override public final int               getMinimumWidth()                                            { return getMinWidthValue(); }
    @Override public final int               getOpacity()                                                 { return getOpacityValue(); }
    @Override public final boolean           getPadding(Rect padding)                                     { return getPaddingRect(padding); }

    @Override public final boolean           isAutoMirrored()                                             { return isAutoMirroredValue(); }
    @Override public final void              setAutoMirrored(boolean mirrored)                            { setAutoMirroredValue(mirrored); }
    @Override public final boolean           isStateful()                                                 { return isStatefulValue(); }
    /**
     * Animatable is answered with fixed values: isRunning is always false, and start and stop have
     * no effect. Motion comes from animators calling the setAnim setters.
     */
    @Override public final boolean           isRunning()                                                  { return false; }
    @Override public final void              start()                                                      { }
    @Override public final void              stop()                                                       { }

    public final void                         onBoundsChanged(Rect bounds)                                 { throw null; }
    public final int                          getConfigChanges()                                           { throw null; }
    public final int                          getMinHeightValue()                                          { throw null; }
    public final int                          getMinWidthValue()                                           { throw null; }
    public final int[]                        getStateArray()                                              { throw null; }
    public final Drawable                     getCurrentDrawable()                                         { throw null; }
    public final Region                       getTransparentRegionValue()                                  { throw null; }
    public final int                          getIntrinsicHeightValue()                                    { throw null; }
    public final int                          getIntrinsicWidthValue()                                     { throw null; }
    public final int                          getOpacityValue()                                            { throw null; }
    public final void                         setConfigChanges(int changes)                                { throw null; }
    public final boolean                      onLevelChanged(int level)                                    { throw null; }
    /**
     * Drawable.setVisible records the flag and invalidates on a change. It returns true only when
     * visibility actually changed, and the base class ignores restart.
     */
    public final boolean                      applyVisible(boolean visible, boolean restart)               { return super.setVisible(visible, restart); }
    public final boolean                      getPaddingRect(Rect padding)                                 { throw null; }
    public final boolean                      applyState(int[] stateSet)                                   { throw null; }
    public final boolean                      isStatefulValue()                                            { throw null; }

    public final void                         applyTintList(ColorStateList tint)                           { DrawableCompat.setTintList(null, tint); }
    public final void                         applyTintMode(PorterDuff.Mode tintMode)                      { DrawableCompat.setTintMode(null, tintMode); }
    public final void                         applyTint(int tintColor)                                     { DrawableCompat.setTint(null, tintColor); }
    public final void                         applyHotspot(float x, float y)                               { DrawableCompat.setHotspot(null, x, y); }
    public final void                         applyHotspotBounds(int left, int top, int right, int bottom) { DrawableCompat.setHotspotBounds(null, left, top, right, bottom); }
    /**
     * scheduleSelf passes the runnable and its absolute uptime in milliseconds to this drawable's
     * callback; the requesting drawable who is not passed on.
     */
    public final void                         scheduleRunnable(Drawable who, Runnable what, long when)     { scheduleSelf(what, when); }
    public final void                         cancelRunnable(Drawable who, Runnable what)                  { unscheduleSelf(what); }
    public final void                         invalidateDrawableSelf(Drawable drawable)                    { invalidateSelf(); }
    public final void                         jumpState()                                                  { DrawableCompat.jumpToCurrentState(null); }
    public final void                         setAutoMirroredValue(boolean mirrored)                       { DrawableCompat.setAutoMirrored(null, mirrored); }
    public final boolean                      isAutoMirroredValue()                                        { return DrawableCompat.isAutoMirrored(null); }

    // @formatter:on

    @Override
    public final void draw(@NonNull Canvas canvas) {

        // save and restore bracket the transform. Without them, the scale and translation would
        // stay on the canvas for everything drawn after this drawable. Both scale fields start at
        // 1f, so the content is drawn at its size until an animator sets a scale.
        canvas.save();
        { // draw self

            // step1.clear color
            canvas.drawColor(Color.TRANSPARENT);
            // step2.scale and translate
            canvas.scale(scaleX, scaleY, getBounds().exactCenterX(), getBounds().exactCenterY());
            // Because this translate follows the scale, the offset is multiplied by the scale.
            // With scaleX 2f and translationX 10, the content moves 20 pixels; with scaleX 1f it
            // moves 10.
            canvas.translate(translationX, translationY);
            // step3.draw content
            drawContent(canvas);
        }
        canvas.restore();
    }

    /**
     * setAlpha is the path taken both by the framework and by setAnimAlpha; it hands the int value
     * on to setAlphaValue.
     */
    @Override
    public final void setAlpha(int alpha) { setAlphaValue(alpha); }

    public final void setAlphaValue(int alpha) { throw null; }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) { applyColorFilter(colorFilter); }

    public final void applyColorFilter(@Nullable ColorFilter colorFilter) { throw null; }

    @Override
    public final void setDither(boolean dither) { applyDither(dither); }

    public final void applyDither(boolean dither) { throw null; }

    @Override
    public final void setFilterBitmap(boolean filterBitmap) { applyFilterBitmap(filterBitmap); }

    public final void applyFilterBitmap(boolean filterBitmap) { throw null; }

}
