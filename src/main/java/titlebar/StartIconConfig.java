/*
 * Carries the TypedArray indexes IconView.bind reads for one icon. The first eight are the ones
 * bindBox needs for every title-bar item; icon and tint belong to the icon alone.
 */
package titlebar;

/**
 * The styleable indexes of one title-bar icon's attributes.
 */
public final class StartIconConfig {
    public final int visibility;
    public final int padding;
    public final int paddingStart;
    public final int paddingEnd;
    public final int background;
    public final int shape;
    public final int shapeRadius;
    public final int shapeMargin;
    public final int icon;
    public final int tint;

    /**
     * All parameters are int indexes, so arguments passed in the wrong order still compile and
     * read the wrong attribute.
     */
    public StartIconConfig(int visibility, int padding, int paddingStart, int paddingEnd, int background,
                           int shape, int shapeRadius, int shapeMargin, int icon, int tint) {
        this.visibility = visibility;
        this.padding = padding;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.background = background;
        this.shape = shape;
        this.shapeRadius = shapeRadius;
        this.shapeMargin = shapeMargin;
        this.icon = icon;
        this.tint = tint;
    }
}
