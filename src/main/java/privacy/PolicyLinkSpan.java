/*
 * Each click builds a fresh ClickListener for the span's type. updateDrawState paints the link in
 * the given colour and turns off the underline that ClickableSpan draws by default.
 */
package privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import pagelinks.ClickListener;

/**
 * A policy link in the consent text: 1 the user agreement, 2 the privacy policy. It opens the page as the app's
 * other page links do (pagelinks.ClickListener).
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
        new ClickListener(type).onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
