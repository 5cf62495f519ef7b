/*
 * Turns each WebView progress callback into a ProgressChangedEvent on the presenter's eventBus.
 * While the public callback field is null, updates are dropped, and the field can be replaced
 * after construction.
 */
package webclient;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import webevents.ProgressChangedEvent;

import webview.WebViewPresenter;

/** The WebView's load progress, put on the presenter's bus. */
public final class WebPageHandler extends WebChromeClient {
    public WebViewPresenter callback;

    public WebPageHandler(WebViewPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback != null) callback.eventBus.dispatch(new ProgressChangedEvent(newProgress));
    }
}
