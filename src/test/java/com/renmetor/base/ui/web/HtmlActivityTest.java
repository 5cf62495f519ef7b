/*
 * Checks HtmlActivity's WebView handling through Robolectric's WebView shadow. The test calls the
 * installed WebViewClient and WebChromeClient directly to play a page's lifecycle. The first test
 * covers loading the url and title extras, showing the error and reload views after a failed load,
 * reloading from the error view, and going back in web history instead of finishing. The second
 * test checks that a page started while the last page's progress bar runs out keeps its own bar
 * visible.
 */
package com.renmetor.base.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import api.ApiClient;

import com.ellelin.accompany.AppTestBase;
import com.library.app.web.widgets.WebPageProgressBar;
import com.renmetor.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest extends AppTestBase {
    @Test
    public void loadsThePageAndShowsTheErrorViewOnFailure() {
        String url = ApiClient.getBaseUrl() + "pages/user_agreement.html";
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "用户协议")).setup().get();
        WebView webView = activity.presenter.webView;
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();
        View cancel = activity.findViewById(R.id.iv_cancel);
        View stateView = activity.findViewById(R.id.state_view);
        // The url extra is loaded as given, and the title extra fills tv_title.
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Starting a page shows the cancel button.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // An error reported before the page finishes must leave state_view and iv_reload visible
        // after onPageFinished.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(webView, url);
        assertEquals(View.VISIBLE, stateView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_reload).getVisibility());

        // Tapping the error view reloads once, and the next page start hides the state view.
        activity.findViewById(R.id.error_view).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        client.onPageStarted(webView, url, null);
        assertEquals(View.GONE, stateView.getVisibility());

        // When the WebView can go back, iv_back steps back in its history and the activity stays
        // open.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPageStartedWhileTheLastOneRunsToTheEndRunsItsOwnBarToTheEnd() {
        String url = ApiClient.getBaseUrl() + "pages/user_agreement.html";
        HtmlActivity activity = Robolectric.buildActivity(HtmlActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView webView = activity.presenter.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        WebPageProgressBar bar = activity.findViewById(R.id.progress_bar);

        // The last page reaches 100 and the next page starts right away. After one second the bar
        // must still be visible and reset to 0, so the old page's finish never hides the new bar.
        chrome.onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());

        chrome.onProgressChanged(webView, 100);
        // When the new page reaches 100, the bar is gone within two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, bar.getVisibility());
    }
}
