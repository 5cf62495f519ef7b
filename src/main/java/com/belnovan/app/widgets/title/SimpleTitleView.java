/*
 * A title bar that inflates view_simple_title into itself and wraps five children, the start and
 * end icons and the title, start and end texts, in IconView and TextHolder objects. When XML
 * attributes are present, each wrapper's bind reads its own group of attributes from one shared
 * TypedArray, and the indices for that group are carried by a StartIconConfig or a TextConfig. The
 * array is recycled only after all five binds. The start icon's image then gets a ClickListener
 * built with 0. The wrappers are exposed through public fields and getters and setters, and the
 * setters replace only the field.
 */
package com.belnovan.app.widgets.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnovan.app.widgets.R;

import titlebar.ClickListener;
import titlebar.IconView;
import titlebar.StartIconConfig;
import titlebar.TextConfig;
import titlebar.TextHolder;

public final class SimpleTitleView extends ConstraintLayout {

    public static final int UNSET = 0;

    public SimpleTitleView(Context context) {
        super(context);
        // Passing null still inflates and wraps every child; only the attribute binding is
        // skipped.
        initViews(context, null);
    }

    public SimpleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SimpleTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * All five fields are assigned in initViews, which every constructor calls.
     */
    public IconView startIcon;
    public TextHolder titleText;
    public TextHolder startText;
    public IconView endIcon;
    public TextHolder endText;

    public final void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly to this
        // ConstraintLayout, which is why the findViewById calls below can find them.
        View.inflate(context, R.layout.view_simple_title, this);

        ImageView startIconView = findViewById(R.id.start_icon);
        // Each wrapper is built around the child found by id, so the layout must contain all five
        // ids.
        startIcon = new IconView(startIconView);

        ImageView endIconView = findViewById(R.id.end_icon);
        endIcon = new IconView(endIconView);

        TextView titleTextView = findViewById(R.id.title_text);
        titleText = new TextHolder(titleTextView);

        TextView startTextView = findViewById(R.id.start_text);
        startText = new TextHolder(startTextView);

        TextView endTextView = findViewById(R.id.end_text);
        endText = new TextHolder(endTextView);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleView);

            if (startIcon != null) {
                // The config holds only styleable indices, ten of them in a fixed positional
                // order; bind reads the actual values from the shared array a.
                StartIconConfig config = new StartIconConfig(
                        R.styleable.SimpleTitleView_stvStartIconVisibility,
                        R.styleable.SimpleTitleView_stvStartIconPadding,
                        R.styleable.SimpleTitleView_stvStartIconPaddingStart,
                        R.styleable.SimpleTitleView_stvStartIconPaddingEnd,
                        R.styleable.SimpleTitleView_stvStartIconBackground,
                        R.styleable.SimpleTitleView_stvStartIconShape,
                        R.styleable.SimpleTitleView_stvStartIconShapeRadius,
                        R.styleable.SimpleTitleView_stvStartIconShapeMargin,
                        R.styleable.SimpleTitleView_stvStartIcon,
                        R.styleable.SimpleTitleView_stvStartIconTint);
                startIcon.bind(context, a, config);
            }

            if (endIcon != null) {
                // The end icon reuses the same config type with the End indices in matching
                // positions, so both calls must keep the same argument order.
                StartIconConfig config = new StartIconConfig(
                        R.styleable.SimpleTitleView_stvEndIconVisibility,
                        R.styleable.SimpleTitleView_stvEndIconPadding,
                        R.styleable.SimpleTitleView_stvEndIconPaddingStart,
                        R.styleable.SimpleTitleView_stvEndIconPaddingEnd,
                        R.styleable.SimpleTitleView_stvEndIconBackground,
                        R.styleable.SimpleTitleView_stvEndIconShape,
                        R.styleable.SimpleTitleView_stvEndIconShapeRadius,
                        R.styleable.SimpleTitleView_stvEndIconShapeMargin,
                        R.styleable.SimpleTitleView_stvEndIcon,
                        R.styleable.SimpleTitleView_stvEndIconTint);
                endIcon.bind(context, a, config);
            }

            if (titleText != null) {
                // TextConfig takes sixteen indices by position. Swapping two of them would read
                // the wrong attribute without any error, so the title, start and end blocks must
                // all list them in the same order.
                TextConfig config = new TextConfig(
                        R.styleable.SimpleTitleView_stvTitleTextVisibility,
                        R.styleable.SimpleTitleView_stvTitleTextPadding,
                        R.styleable.SimpleTitleView_stvTitleTextPaddingStart,
                        R.styleable.SimpleTitleView_stvTitleTextPaddingEnd,
                        R.styleable.SimpleTitleView_stvTitleTextBackground,
                        R.styleable.SimpleTitleView_stvTitleTextShape,
                        R.styleable.SimpleTitleView_stvTitleTextShapeRadius,
                        R.styleable.SimpleTitleView_stvTitleTextShapeMargin,
                        R.styleable.SimpleTitleView_stvTitleTextColor,
                        R.styleable.SimpleTitleView_stvTitleTextSize,
                        R.styleable.SimpleTitleView_stvTitleTextGravity,
                        R.styleable.SimpleTitleView_stvTitleTextMaxLines,
                        R.styleable.SimpleTitleView_stvTitleTextWidth,
                        R.styleable.SimpleTitleView_stvTitleTextHeight,
                        R.styleable.SimpleTitleView_stvTitleTextBold,
                        R.styleable.SimpleTitleView_stvTitleText
                );
                titleText.bind(context, a, config);
            }


            if (startText != null) {
                TextConfig config = new TextConfig(
                        R.styleable.SimpleTitleView_stvStartTextVisibility,
                        R.styleable.SimpleTitleView_stvStartTextPadding,
                        R.styleable.SimpleTitleView_stvStartTextPaddingStart,
                        R.styleable.SimpleTitleView_stvStartTextPaddingEnd,
                        R.styleable.SimpleTitleView_stvStartTextBackground,
                        R.styleable.SimpleTitleView_stvStartTextShape,
                        R.styleable.SimpleTitleView_stvStartTextShapeRadius,
                        R.styleable.SimpleTitleView_stvStartTextShapeMargin,
                        R.styleable.SimpleTitleView_stvStartTextColor,
                        R.styleable.SimpleTitleView_stvStartTextSize,
                        R.styleable.SimpleTitleView_stvStartTextGravity,
                        R.styleable.SimpleTitleView_stvStartTextMaxLines,
                        R.styleable.SimpleTitleView_stvStartTextWidth,
                        R.styleable.SimpleTitleView_stvStartTextHeight,
                        R.styleable.SimpleTitleView_stvStartTextBold,
                        R.styleable.SimpleTitleView_stvStartText
                );
                // Every bind uses the same TypedArray; none of them may keep it, because it is
                // recycled below.
                startText.bind(context, a, config);
            }

            if (endText != null) {
                TextConfig config = new TextConfig(
                        R.styleable.SimpleTitleView_stvEndTextVisibility,
                        R.styleable.SimpleTitleView_stvEndTextPadding,
                        R.styleable.SimpleTitleView_stvEndTextPaddingStart,
                        R.styleable.SimpleTitleView_stvEndTextPaddingEnd,
                        R.styleable.SimpleTitleView_stvEndTextBackground,
                        R.styleable.SimpleTitleView_stvEndTextShape,
                        R.styleable.SimpleTitleView_stvEndTextShapeRadius,
                        R.styleable.SimpleTitleView_stvEndTextShapeMargin,
                        R.styleable.SimpleTitleView_stvEndTextColor,
                        R.styleable.SimpleTitleView_stvEndTextSize,
                        R.styleable.SimpleTitleView_stvEndTextGravity,
                        R.styleable.SimpleTitleView_stvEndTextMaxLines,
                        R.styleable.SimpleTitleView_stvEndTextWidth,
                        R.styleable.SimpleTitleView_stvEndTextHeight,
                        R.styleable.SimpleTitleView_stvEndTextBold,
                        R.styleable.SimpleTitleView_stvEndText
                );
                endText.bind(context, a, config);
            }

            // Recycled after the last bind and before the listener setup, which does not read
            // attributes.
            a.recycle();
        }

        // Runs whether or not attrs were given, and uses the wrapper's view field rather than
        // looking the child up again.
        if (startIcon != null) {
            ImageView imageView = startIcon.view;
            if (imageView != null) {
                // Only the start icon receives a listener here; the end icon and the three texts
                // get none.
                imageView.setOnClickListener(new ClickListener(0));
            }
        }
    }

    public final IconView getEndIcon() {
        return this.endIcon;
    }

    public final TextHolder getEndText() {
        return this.endText;
    }

    public final IconView getStartIcon() {
        return this.startIcon;
    }

    public final TextHolder getStartText() {
        return this.startText;
    }

    public final TextHolder getTitleText() {
        return this.titleText;
    }

    /**
     * Replaces only the wrapper reference; the inflated child stays in the layout, and the
     * listener attached in initViews stays on the old start icon view.
     */
    public final void setEndIcon(IconView endIcon) {
        this.endIcon = endIcon;
    }

    public final void setEndText(TextHolder endText) {
        this.endText = endText;
    }

    public final void setStartIcon(IconView startIcon) {
        this.startIcon = startIcon;
    }

    public final void setStartText(TextHolder startText) {
        this.startText = startText;
    }

    public final void setTitleText(TextHolder titleText) {
        this.titleText = titleText;
    }
}
