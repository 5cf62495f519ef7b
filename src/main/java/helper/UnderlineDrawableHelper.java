/*
 * loadAttributes reads one boolean attribute and attachTo applies it to a view, so loading has to
 * come first.
 */
package helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import viewattr.ViewAttrLoader;

/**
 * Underlines a text view's text when its attributes ask for it.
 */
public final class UnderlineDrawableHelper {
    public boolean underline;

    public void loadAttributes(Context context, AttributeSet attrs, ViewAttrLoader loader) {
        if (loader == null) return;
        TypedArray a = loader.obtain(context, attrs);
        underline = a.getBoolean(loader.indexes()[0], false);
        a.recycle();
    }

    public void attachTo(TextView view) {
        // OR-ing keeps the view's other paint flags. The underline flag is only ever added, never
        // cleared.
        if (underline) view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
