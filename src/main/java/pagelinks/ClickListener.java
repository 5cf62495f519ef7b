/*
 * Opens one of the app's web pages in HtmlActivity, chosen by the type given at construction. The
 * page's URL and localized title are passed as extras.
 */
package pagelinks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.user.R;
import com.renmetor.base.ui.web.HtmlActivity;

import api.ApiClient;

/**
 * Clicks that need only the clicked view, merged into one class by case; each opens one of the app's pages in
 * HtmlActivity: 1 the user agreement and 2 the privacy policy (QuickLoginActivity's links, the consent dialog's
 * privacy.PolicyLinkSpan), 3 the terms of use, 4 the privacy policy and 5 the filing information (AboutUsActivity),
 * 6 the desktop pet screen's help. The pages are under "pages/" on the app's server (api.ApiClient.baseUrl).
 */
public final class ClickListener implements View.OnClickListener {
    private final int type;

    public ClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        int title;
        String page;
        switch (type) {
            // Different screens share pages: types 1 and 3 both open the user agreement, and types
            // 2 and 4 both open the privacy policy.
            case 1:
            case 3:
                title = R.string.app_user_agreement;
                page = "user_agreement";
                break;
            case 2:
            case 4:
                title = R.string.app_privacy_policy;
                page = "privacy_policy";
                break;
            case 5:
                title = R.string.user_filing_info;
                page = "filing";
                break;
            case 6:
            // Any unknown type falls through to the desktop pet help page.
            default:
                title = R.string.user_desktop_pet_help;
                page = "desktop_pet_help";
                break;
        }
        // The URL is the base URL, then "pages/", then the page name, then ".html". Type 5, for
        // example, gives getBaseUrl() + "pages/filing.html", so the base URL must end with a
        // slash. The title is resolved through the clicked view's context.
        context.startActivity(new Intent(context, HtmlActivity.class)
                .putExtra("url", ApiClient.getBaseUrl() + "pages/" + page + ".html")
                .putExtra("title", context.getString(title)));
    }
}
