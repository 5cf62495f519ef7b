package s1;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.user.R;

/**
 * Clicks that need only the clicked view, merged into one class by case. 6: the desktop pet screen's help link,
 * opens the help page.
 */
public final class ClickListener implements View.OnClickListener {
    private final int type;

    public ClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        switch (type) {
            case 6:
            default:
                context.startActivity(new Intent().setClassName(context, "com.renmetor.base.ui.web.HtmlActivity")
                        .putExtra("url", context.getString(R.string.user_url_desktop_pet_help))
                        .putExtra("title", context.getString(R.string.user_desktop_pet_help)));
                break;
        }
    }
}
