/*
 * Web page screen built on the simple web page activity. It supplies the layout, a plain WebView
 * and a presenter bound to that view. After the parent's onCreate it paints the window with the
 * theme background and applies full-screen immersive options with a transparent status bar and no
 * status bar padding.
 */
package com.renmetor.base.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.renmetor.base.R;
import com.library.app.web.simple.BaseSimpleWebPageActivity;

import screen.ScreenOptions;

import webview.WebViewPresenter;

public final class HtmlActivity extends BaseSimpleWebPageActivity<WebView> {

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(R.color.base_themeColorBg);
    ScreenOptions options = new ScreenOptions();
    options.statusBarColor = Color.TRANSPARENT;
    options.paddingStatusBar = Boolean.FALSE;
    options.applyImmersive = Boolean.TRUE;
    options.backgroundColor = ContextCompat.getColor(this, com.belnovan.app.mvvm.R.color.almostTransparent);
    options.fullScreen = Boolean.TRUE;
    // The options take effect only here, once every field above is set.
    options.apply(this);
  }

  @Override public final int getLayoutId() {
    return R.layout.base_activity_html;
  }

  @Override public final WebView createWebView(Context context) {
    return new WebView(context);
  }

  @Override public final WebViewPresenter createPresenter(View webView) {
    // The cast throws ClassCastException if the view handed in is not a WebView.
    return new WebViewPresenter(this, (WebView) webView);
  }
}
