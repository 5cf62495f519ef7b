/*
 * measure must run before textBounds or baseline is read, and again whenever the text, the paint
 * or the limits change.
 */
package text;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Places one line of text: textBounds gets its width from left 0, and baseline centres it
 * vertically between top and bottom.
 */
public final class TextMetrics {
    public final Rect textBounds = new Rect();
    public float baseline;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public void measure(String text, Paint paint, int top, int bottom) {
        paint.getFontMetrics(fontMetrics);
        // Example: top 0, bottom 100, ascent -40 and descent 10 give baseline 65 and bounds from
        // 25 to 75.
        baseline = (top + bottom) / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        textBounds.set(0, (int) (baseline + fontMetrics.ascent), (int) Math.ceil(paint.measureText(text)),
                (int) (baseline + fontMetrics.descent));
    }
}
