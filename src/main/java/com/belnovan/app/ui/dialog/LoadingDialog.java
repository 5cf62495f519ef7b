/*
 * Shows a dialog that the user cannot cancel, whose layout image displays a LoadingDrawable. The
 * drawable is created in onCreate, started in onStart and stopped in onStop, so its running state
 * follows the dialog being shown. The Dialog lifecycle must call onCreate before onStart or
 * onStop, since both use the field it sets.
 */
package com.belnovan.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belnovan.app.widgets.R;

import loading.LoadingDrawable;

public class LoadingDialog extends Dialog {

    /**
     * Null until onCreate runs, and replaced by a fresh instance each time onCreate runs.
     */
    public LoadingDrawable loadingDrawable;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Transparent_NoDim);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Back-press cancel and outside touches are both disabled, so the caller must dismiss the
        // dialog itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingDrawable = new LoadingDrawable();
        ((ImageView) findViewById(R.id.iv_loading)).setImageDrawable(loadingDrawable);
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadingDrawable.start();
    }

    @Override
    public final void onStop() {
        loadingDrawable.stop();
        super.onStop();
    }
}
