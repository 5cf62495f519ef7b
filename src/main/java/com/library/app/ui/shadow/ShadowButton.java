/*
 * Paints a shadow drawable behind an AppCompat button, reading its placement from the
 * ShadowRoundedImageView styleable attributes. Every constructor calls loadAttributes to build
 * shadowParams. onSizeChanged then sets the drawable bounds from per-edge ratios and offsets, and
 * draw paints one drawable before the button itself. Bounds are set only when the size changes, so
 * a drawable assigned later keeps whatever bounds it already had. Without an attribute set both
 * drawables stay null and nothing extra is painted.
 */
package com.library.app.ui.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.library.app.ui.R;

import shadowparams.ShadowParams;

public class ShadowButton extends AppCompatButton {
    /**
     * This flag is checked on every draw. False skips both shadow drawables, but the button still
     * draws normally.
     */
    public boolean drawShadow = true;
    public ShadowParams shadowParams;

    public ShadowButton(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public ShadowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ShadowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        // These zero defaults stand when there is no attribute set. With attributes, dx and dy use
        // them as fallbacks, while the ratios are read again with -1 standing for an absent value.
        shadowParams = new ShadowParams();
        shadowParams.dx = 0;
        shadowParams.dy = 0;
        shadowParams.leftRatio = 0f;
        shadowParams.topRatio = 0f;
        shadowParams.rightRatio = 0f;
        shadowParams.bottomRatio = 0f;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowRoundedImageView);
            shadowParams.dx = typedArray.getDimensionPixelSize(R.styleable.ShadowRoundedImageView_sriv_shadow_dx, shadowParams.dx);
            shadowParams.dy = typedArray.getDimensionPixelSize(R.styleable.ShadowRoundedImageView_sriv_shadow_dy, shadowParams.dy);
            // -1 marks an edge with no value, so the shared ratio below can tell it apart from an
            // explicit 0.
            shadowParams.leftRatio = typedArray.getFloat(R.styleable.ShadowRoundedImageView_sriv_shadow_left_ratio, -1f);
            shadowParams.topRatio = typedArray.getFloat(R.styleable.ShadowRoundedImageView_sriv_shadow_top_ratio, -1f);
            shadowParams.rightRatio = typedArray.getFloat(R.styleable.ShadowRoundedImageView_sriv_shadow_right_ratio, -1f);
            shadowParams.bottomRatio = typedArray.getFloat(R.styleable.ShadowRoundedImageView_sriv_shadow_bottom_ratio, -1f);
            float shadowRatio = typedArray.getFloat(R.styleable.ShadowRoundedImageView_sriv_shadow_ratio, -1f);
            // A per-edge value wins over the shared ratio. With shadow_ratio 0.1 and left_ratio
            // 0.3, left stays 0.3 and the other three edges become 0.1. With no shared ratio,
            // edges without a value become 0. Any negative per-edge value is also replaced,
            // because it looks the same as an absent one.
            if (shadowRatio >= 0) {
                if (shadowParams.leftRatio < 0) {
                    shadowParams.leftRatio = shadowRatio;
                }
                if (shadowParams.topRatio < 0) {
                    shadowParams.topRatio = shadowRatio;
                }
                if (shadowParams.rightRatio < 0) {
                    shadowParams.rightRatio = shadowRatio;
                }
                if (shadowParams.bottomRatio < 0) {
                    shadowParams.bottomRatio = shadowRatio;
                }
            } else {
                if (shadowParams.leftRatio < 0) {
                    shadowParams.leftRatio = 0f;
                }
                if (shadowParams.topRatio < 0) {
                    shadowParams.topRatio = 0f;
                }
                if (shadowParams.rightRatio < 0) {
                    shadowParams.rightRatio = 0f;
                }
                if (shadowParams.bottomRatio < 0) {
                    shadowParams.bottomRatio = 0f;
                }
            }
            shadowParams.drawable = typedArray.getDrawable(R.styleable.ShadowRoundedImageView_sriv_shadow_drawable);
            shadowParams.drawableDisable = typedArray.getDrawable(R.styleable.ShadowRoundedImageView_sriv_shadow_drawable_state_disable);
            // Both drawables are read before the TypedArray is recycled, and it must not be used
            // after this.
            typedArray.recycle();
        }
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (drawShadow && shadowParams != null) {
            // Pressed is tested before enabled. A pressed button draws drawableDisable, an enabled
            // unpressed button draws drawable, and a disabled one draws drawableDisable.
            if (isPressed()) {
                if (shadowParams.drawableDisable != null) {
                    // Saving and restoring the canvas stops any state change made by the drawable
                    // from reaching the button's own drawing.
                    canvas.save();
                    shadowParams.drawableDisable.draw(canvas);
                    canvas.restore();
                }
            } else if (isEnabled()) {
                if (shadowParams.drawable != null) {
                    canvas.save();
                    shadowParams.drawable.draw(canvas);
                    canvas.restore();
                }
            } else {
                if (shadowParams.drawableDisable != null) {
                    canvas.save();
                    shadowParams.drawableDisable.draw(canvas);
                    canvas.restore();
                }
            }
        }
        // Calling super last puts the shadow beneath the button's background and text.
        super.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shadowParams != null) {
            // The ratios scale with the view's own size. For w=200, h=100, every ratio 0.1, dx=4
            // and dy=0, the bounds become (-16, -10, 224, 110). That is 20 px beyond each side and
            // 10 px above and below, then shifted 4 px right.
            float shadowLeft = shadowParams.leftRatio * w;
            float shadowTop = shadowParams.topRatio * h;
            float shadowRight = shadowParams.rightRatio * w;
            float shadowBottom = shadowParams.bottomRatio * h;
            if (shadowParams.drawable != null) {
                shadowParams.drawable.setBounds((int) (-shadowLeft + shadowParams.dx),
                        (int) (-shadowTop + shadowParams.dy),
                        (int) (w + shadowRight + shadowParams.dx),
                        (int) (h + shadowBottom + shadowParams.dy));
            }
            if (shadowParams.drawableDisable != null) {
                shadowParams.drawableDisable.setBounds((int) (-shadowLeft + shadowParams.dx),
                        (int) (-shadowTop + shadowParams.dy),
                        (int) (w + shadowRight + shadowParams.dx),
                        (int) (h + shadowBottom + shadowParams.dy));
            }
        }
    }
}
