/*
 * Base activity showing a web page. onCreate builds the layout and inserts a web view from
 * createWebView below the title bar. It then wraps that view in a presenter from createPresenter
 * and subscribes the title bar, progress bar, state view and presenter to the presenter's event
 * bus. Finally it shows the "title" extra and dispatches a load for the "url" extra. The later
 * lifecycle methods act on presenter.webView, so onCreate must have set the presenter. onDestroy
 * tears the web view down and drops every reference and subscription before calling super.
 */
package com.library.app.web.simple;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.library.app.web.R;
import com.library.app.web.simple.widgets.WebPageTitleBar;
import com.library.app.web.widgets.WebPageProgressBar;
import com.library.app.web.widgets.WebPageStateView;

import action.LoadUrlAction;

import events.EventSource;
import events.EventSubscriber;

import webclient.WebPageHandler;
import webclient.WebViewHandler;
import webview.WebViewPresenter;

/**
 * 网页界面的简单实现。
 */
public abstract class BaseSimpleWebPageActivity<V extends View /* WebView */> extends AppCompatActivity {

    public WebViewPresenter presenter;

    public int getLayoutId() {
        return R.layout.activity_simple_web_page;
    }

    /**
     * 创建{@link WebView}对应的Presenter对象。
     *
     * @return 返回{@code WebView}对应的实现接口。
     */
    public abstract WebViewPresenter createPresenter(View webView);

    public abstract WebView createWebView(Context context);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws. The
        // action bar is hidden as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(getLayoutId());

        // 添加web
        WebView webView = createWebView(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view is placed below the title bar and inserted at index 1 of the root, so it
        // draws above the root's first child and beneath any later children.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
        ((RelativeLayout) findViewById(R.id.rl_root)).addView(webView, 1, layoutParams);

        WebPageTitleBar titleBar = findViewById(R.id.title_bar);
        WebPageProgressBar progressBar = findViewById(R.id.progress_bar);
        WebPageStateView stateView = findViewById(R.id.state_view);

        // register
        presenter = createPresenter(webView);
        // Receivers are null-checked because an overridden getLayoutId may leave out any of these
        // ids.
        EventSource eventBus = presenter.eventBus;
        EventSubscriber[] receivers = {titleBar, progressBar, stateView};
        for (EventSubscriber receiver : receivers) {
            if (receiver != null) {
                receiver.subscribe(eventBus);
            }
        }

        EventSource presenterBus = presenter.eventBus;
        EventSubscriber presenterReceiver = presenter;
        if (presenterReceiver != null) {
            presenterReceiver.subscribe(presenterBus);
        }

        titleBar.setTitleText(getIntent().getStringExtra("title"));

        String url = getIntent().getStringExtra("url");
        // isEmpty covers both a missing extra, which reads as null, and an empty string, so no
        // load is dispatched for either.
        if (!TextUtils.isEmpty(url)) {
            presenter.eventBus.dispatch(new LoadUrlAction(url));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = presenter.webView;
        if (webView != null) {
            // Forwarding the activity's resume and pause lets the WebView resume and pause its own
            // processing along with it.
            webView.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        WebView webView = presenter.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        WebView webView = presenter.webView;
        if (webView != null) {
            // Any page load in progress is stopped once the activity is no longer visible.
            webView.stopLoading();
        }
    }

    @Override
    public final void onDestroy() {
        WebViewPresenter webViewPresenter = presenter;
        WebView webView = webViewPresenter.webView;
        WebViewHandler viewHandler = webViewPresenter.viewHandler;
        WebPageHandler pageHandler = webViewPresenter.pageHandler;
        if (webView != null) {
            // Scripts are turned off and the view is detached from its parent before destroy,
            // since a WebView should be removed from the view system before it is destroyed.
            webView.getSettings().setJavaScriptEnabled(false);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            // Loading an empty page replaces the current content before the clients are cleared.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            // These calls are each wrapped so that an exception still lets the remaining teardown
            // and super.onDestroy run.
            try {
                webView.setWebViewClient(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the handler callbacks, the presenter's references and every event subscription
        // lets the views and the presenter be released along with the activity.
        if (viewHandler != null) {
            viewHandler.callback = null;
        }
        if (pageHandler != null) {
            pageHandler.callback = null;
        }
        webViewPresenter.webView = null;
        webViewPresenter.viewHandler = null;
        webViewPresenter.pageHandler = null;
        presenter.eventBus.registry.clear();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        WebViewPresenter webViewPresenter = presenter;
        WebView webView = webViewPresenter.webView;
        // Back first walks the page history, and the activity handles it only when there is none.
        if (webView != null && webView.canGoBack()) {
            webViewPresenter.webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
