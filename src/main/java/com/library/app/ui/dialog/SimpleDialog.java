/*
 * A Dialog configured entirely from a DialogParams object through applyParams. That method
 * inflates the layout, sets window dimming, cancel rules, size, gravity and horizontal margins,
 * then system bar flags and colours. Finally it wires click listeners by view id. The dialog
 * itself is the click listener for every wired view, so clicks come back through onClick, which
 * looks up the handler for the clicked view's id in the same SparseArray. applyParams must run
 * before clicks can reach any handler.
 */
package com.library.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import dialogs.DialogParams;

public class SimpleDialog extends Dialog implements View.OnClickListener {

    /**
     * Click handlers keyed by view id, taken as-is from the params. onClick reads this same array,
     * so a handler is looked up at click time, not when it was wired.
     */
    public SparseArray<DialogInterface.OnClickListener> listeners;

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Declared final, so subclasses cannot change dismissal; it only forwards to Dialog.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * The activity supplies the inflater and, when a horizontal margin is set, the decor width
     * used to size or place the window.
     */
    public void applyParams(Activity activity, DialogParams params) {
        // A layoutId of -1 means no layout was chosen, and the dialog cannot be built without one.
        if (params.layoutId == -1)
            throw new RuntimeException("未设置布局id");
        // The root is inflated without a parent, so the requested width and height are applied
        // through the explicit ViewGroup.LayoutParams.
        setContentView(LayoutInflater.from(activity).inflate(params.layoutId, null), new ViewGroup.LayoutParams(params.width, params.height));
        float dimensionAmount = params.dimAmount;
        Window window;
        // A negative dim amount leaves the theme's default dimming untouched.
        if (dimensionAmount >= 0 && (window = getWindow()) != null)
            window.setDimAmount(dimensionAmount);
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        window = getWindow();
        boolean fullScreen;
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (params.windowAnimations != 0)
                layoutParams.windowAnimations = params.windowAnimations;
            //计算宽高
            int width = layoutParams.width = params.width;
            layoutParams.height = params.height;
            if (params.gravity != 0)
                layoutParams.gravity = params.gravity;
            boolean margin = params.horizontalMargin != 0;
            // A MATCH_PARENT width with a margin becomes a fixed width. For example, a decor width
            // of 1080 and a margin of 40 gives 1080 - 2 * 40 = 1000.
            if(width == WindowManager.LayoutParams.MATCH_PARENT){
                if(margin) {
                    Window activityWindow = activity.getWindow();
                    // The decor view reports width 0 before it has been laid out; the parentWidth
                    // > 0 check then leaves the width at MATCH_PARENT.
                    int parentWidth = activityWindow == null ? 0 : activityWindow.getDecorView().getWidth();
                    if (parentWidth > 0) {
                        layoutParams.width = parentWidth - params.horizontalMargin * 2;
                    }
                }
            }else {
                if (margin) {
                    int parentWidth;
                    Window activityWindow = activity.getWindow();
                    parentWidth = activityWindow == null ? 0 : activityWindow.getDecorView().getWidth();
                    if (parentWidth > 0) {
                        int contentWidth = params.contentWidth;
                        int leftMargin = params.horizontalMargin;
                        // For a fixed-width window the margin becomes an x offset only if the
                        // content and both margins fit. For example, content 600 and margin 40
                        // need 680; a parent of 1080 passes, so x = 40.
                        if (parentWidth >= contentWidth + leftMargin * 2) {
                            layoutParams.x = leftMargin;
                        } else layoutParams.gravity &= 1;
                    }
                }
            }
            window.setAttributes(layoutParams);
        }
        window = getWindow();
        fullScreen = params.fullScreen;
        Integer statusBarColor = params.statusBarColor;
        Integer navigationBarColor = params.navigationBarColor;
        if (window != null) {
            View decorView = window.getDecorView();
            if (fullScreen) {
                // These flags let the dialog's content lay out behind the status and navigation
                // bars; they do not hide the bars.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (statusBarColor != null || navigationBarColor != null) {
                // Bar colours only take effect when the window draws the system bar backgrounds,
                // so the flag is added whenever either colour is given.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (statusBarColor != null) {
                // The translucent flag is cleared because it would otherwise override the solid
                // colour set on the next line.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statusBarColor);
            }
            if (navigationBarColor != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(navigationBarColor);
            }
        }
        // The array is shared with the params, not copied.
        this.listeners = params.clickListeners;
        if (this.listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                // Ids missing from the inflated layout and null handlers are skipped silently, so
                // those views get no click listener.
                View view = findViewById(listeners.keyAt(i));
                if(view!=null) {
                    DialogInterface.OnClickListener listener = listeners.valueAt(i);
                    if (listener != null) {
                        view.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (listeners != null) {
            // The handler receives this dialog and the view id as its "which" argument, so one
            // handler can tell views apart by id.
            DialogInterface.OnClickListener onClickListener = listeners.get(v.getId());
            if (onClickListener != null)
                onClickListener.onClick(this, v.getId());
        }
    }
}
