/*
 * A Dialog whose window takes its look from the Dialog_FullScreen style passed to the base
 * constructor.
 */
package com.library.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.library.app.ui.R;

/**
 * <br/><b>描述：</b> 这是一个全屏的Dialog
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, R.style.Dialog_FullScreen);
    }

}
