/*
 * Reference-counts a loading dialog. Each show() adds one and shows the dialog only if it is
 * hidden, each dismiss() subtracts one and hides it at zero, and forceDismiss() resets the count
 * and hides it at once.
 */
package com.renmetor.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnovan.app.ui.dialog.LoadingDialog;

public class ARCLoadingDialog extends LoadingDialog {

    public int showCount = 0;

    public ARCLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public final void forceDismiss() {
        showCount = 0;
        super.dismiss();
    }

    @Override
    public final void dismiss() {
        // Unmatched dismiss calls return early, so dismiss alone cannot push the count below zero.
        if (showCount <= 0) {
            return;
        }
        showCount--;
        if (showCount <= 0) {
            super.dismiss();
        }
    }

    @Override
    public final void show() {
        showCount++;
        if (!isShowing()) {
            super.show();
        }
    }
}
