/*
 * Builds the privacy dialog in a transparent, undimmed style and exposes its views as public
 * fields. It sets no text or listeners itself, so the caller fills and wires them.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellelin.accompany.R;

/**
 * The privacy policy dialog: a title, the policy text, a "don't remind again" box and two buttons.
 */
public final class PrivacyPolicyDialog extends Dialog {
    public final TextView tvTitle;
    public final TextView tvContent;
    public final CheckBox cbNoMoreAlert;
    public final TextView btnCancel;
    public final TextView btnConfirm;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.Dialog_Transparent_NoDim);
        // The content has to be set before the findViewById calls, which otherwise find nothing.
        setContentView(R.layout.dialog_privacy_policy);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        cbNoMoreAlert = findViewById(R.id.cb_no_more_alert);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
    }
}
