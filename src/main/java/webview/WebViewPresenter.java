/*
 * The constructor enables JavaScript and installs both clients, which hold this presenter and
 * publish on eventBus. subscribe registers the presenter on a source for the two action types,
 * which onEvent carries out on the WebView. The WebView must be non-null at construction, since it
 * is configured at once.
 */
package webview;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import action.LoadUrlAction;
import action.PageAction;

import eventbus._UtilsOfEvent;

import eventhandlers.EventHandler;

import events.Event;
import events.EventSource;
import events.EventSubscriber;

import webclient.WebPageHandler;
import webclient.WebViewHandler;

/**
 * The web page screens' presenter: it owns the page's event bus and its WebView. The widgets and the activity ask
 * for actions on the bus (load a URL, stop, reload, back); the WebView's clients put the page's events on it
 * (started, progress, finished, error) for the title bar, progress bar and state view.
 */
public class WebViewPresenter implements EventSubscriber, EventHandler {
    public final EventSource eventBus = new EventSource();
    public final Activity activity;
    public WebView webView;
    public WebViewHandler viewHandler;
    public WebPageHandler pageHandler;

    public WebViewPresenter(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        viewHandler = new WebViewHandler(this);
        pageHandler = new WebPageHandler(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(viewHandler);
        webView.setWebChromeClient(pageHandler);
    }

    @Override
    public void subscribe(EventSource source) {
        List<Class<? extends Event>> actions = new ArrayList<>();
        actions.add(LoadUrlAction.class);
        actions.add(PageAction.class);
        _UtilsOfEvent.register(source, this, actions);
    }

    @Override
    public void onEvent(Event event) {
        // A null webView makes every action a no-op, so clearing the field detaches the page.
        if (webView == null) return;
        if (event instanceof LoadUrlAction) {
            webView.loadUrl(((LoadUrlAction) event).url);
            return;
        }
        // Only LoadUrlAction and PageAction are registered, so any event other than LoadUrlAction
        // is cast to PageAction.
        switch (((PageAction) event).kind) {
            case PageAction.STOP:
                webView.stopLoading();
                break;
            case PageAction.RELOAD:
                webView.reload();
                break;
            // Any kind other than STOP or RELOAD is handled as back, through the activity.
            default:
                activity.onBackPressed();
                break;
        }
    }
}
