/*
 * Forwards page start, page finish and the deprecated error callback as URL-carrying events on the
 * presenter's eventBus, so listeners follow the page without touching the WebView. Each callback
 * checks the public callback field, so setting it to null silences all three.
 */
package webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webevents.PageErrorEvent;
import webevents.PageFinishedEvent;
import webevents.PageStartedEvent;

import webview.WebViewPresenter;

/** The WebView's page callbacks, put on the presenter's bus: started, finished, and a failed page. */
public final class WebViewHandler extends WebViewClient {
    public WebViewPresenter callback;

    public WebViewHandler(WebViewPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (callback != null) callback.eventBus.dispatch(new PageStartedEvent(url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callback != null) callback.eventBus.dispatch(new PageFinishedEvent(url));
    }

    /** The page itself failed (WebView reports a failed main frame here). */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the failing URL is passed on; the error code and description are dropped.
        if (callback != null) callback.eventBus.dispatch(new PageErrorEvent(failingUrl));
    }
}
