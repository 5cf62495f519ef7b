package privacy;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ellelin.accompany.R;

/**
 * A policy link in the consent text: 1 the user agreement, 2 the privacy policy. It opens the page in the
 * app's web screen.
 */
public final class PolicyLinkSpan extends ClickableSpan {
    private final int type;
    private final int color;

    public PolicyLinkSpan(int type, int color) {
        this.type = type;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        boolean agreement = type == 1;
        Intent intent = new Intent().setClassName(context, "com.renmetor.base.ui.web.HtmlActivity");
        intent.putExtra("title", context.getString(agreement ? R.string.app_user_agreement : R.string.app_privacy_policy));
        intent.putExtra("url", context.getString(agreement ? R.string.app_url_user_agreement : R.string.app_url_privacy_policy));
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
