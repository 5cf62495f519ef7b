/*
 * A concrete web page activity: createWebView supplies a plain WebView, and createPresenter casts
 * the view onCreate passes it back to a WebView and wraps it in a WebViewPresenter.
 */
package com.library.app.web.simple;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import webview.WebViewPresenter;

public class SimpleWebPageActivity extends BaseSimpleWebPageActivity<WebView> {

    @Override
    public final WebViewPresenter createPresenter(View view) {
        WebView webView = (WebView) view;
        return new WebViewPresenter(this, webView);
    }

    @Override
    public final WebView createWebView(Context context) {
        return new WebView(context);
    }
}
