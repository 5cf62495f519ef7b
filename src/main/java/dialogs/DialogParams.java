/*
 * Holds a SimpleDialog's settings in public fields. build creates the dialog with themeId, or with
 * SimpleDialog's default theme when themeId is 0, and then hands these params to
 * SimpleDialog.applyParams. Width and height start at WRAP_CONTENT, and the dialog is cancelable
 * both by back and by touching outside unless changed. of is the shortcut for a full-screen layout
 * with a tap-to-close root.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.library.app.ui.R;
import com.library.app.ui.dialog.SimpleDialog;

/**
 * What a SimpleDialog shows and how: layout, size, theme and window settings, and click
 * listeners by view id. Zero or negative values keep the theme's own (see SimpleDialog).
 */
public class DialogParams {
    public int layoutId = -1;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public float dimAmount = -1f;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public int windowAnimations;
    public int gravity;
    public int horizontalMargin;
    public int contentWidth;
    public boolean fullScreen;
    public Integer statusBarColor;
    public Integer navigationBarColor;
    /**
     * Listeners are keyed by view id; of puts a single one under rootId.
     */
    public SparseArray<DialogInterface.OnClickListener> clickListeners;
    public int themeId;

    public void setWidth(int width) {
        this.width = width;
    }

    public SimpleDialog build(Activity activity) {
        // A themeId of 0 selects SimpleDialog's one-argument constructor.
        SimpleDialog dialog = themeId != 0 ? new SimpleDialog(activity, themeId) : new SimpleDialog(activity);
        dialog.applyParams(activity, this);
        return dialog;
    }

    /**
     * A full-screen dialog of the layout; a tap on the view rootId (its backdrop) closes it.
     */
    public static SimpleDialog of(Activity activity, int layoutId, int rootId) {
        DialogParams params = new DialogParams();
        params.layoutId = layoutId;
        // Filling the window both ways, with the full-screen style, lets the root view cover the
        // whole screen and catch taps around the content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.themeId = R.style.Dialog_FullScreen;
        params.clickListeners = new SparseArray<>();
        // The listener ignores which and only dismisses the dialog.
        params.clickListeners.put(rootId, (dialog, which) -> dialog.dismiss());
        return params.build(activity);
    }
}
