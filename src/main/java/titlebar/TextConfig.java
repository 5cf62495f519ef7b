/*
 * Carries the TypedArray indexes TextHolder.bind reads for one title-bar text. The first eight
 * feed IconView.bindBox; the rest set the text's own look, size and content.
 */
package titlebar;

/**
 * The styleable indexes of one title-bar text's attributes.
 */
public final class TextConfig {
    public final int visibility;
    public final int padding;
    public final int paddingStart;
    public final int paddingEnd;
    public final int background;
    public final int shape;
    public final int shapeRadius;
    public final int shapeMargin;
    public final int color;
    public final int size;
    public final int gravity;
    public final int maxLines;
    /**
     * width and height are read with getLayoutDimension, so their attributes may also hold
     * match_parent or wrap_content.
     */
    public final int width;
    public final int height;
    public final int bold;
    public final int text;

    /**
     * Sixteen positional int indexes: swapped arguments still compile and read the wrong
     * attribute, so the order must match the fields.
     */
    public TextConfig(int visibility, int padding, int paddingStart, int paddingEnd, int background, int shape,
                      int shapeRadius, int shapeMargin, int color, int size, int gravity, int maxLines, int width,
                      int height, int bold, int text) {
        this.visibility = visibility;
        this.padding = padding;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.background = background;
        this.shape = shape;
        this.shapeRadius = shapeRadius;
        this.shapeMargin = shapeMargin;
        this.color = color;
        this.size = size;
        this.gravity = gravity;
        this.maxLines = maxLines;
        this.width = width;
        this.height = height;
        this.bold = bold;
        this.text = text;
    }
}
