/*
 * Title bar for a web page. It holds back, title, cancel and reload controls inflated from a
 * layout that subclasses can replace. Once subscribe is called with an event source, it receives
 * page-start and page-finish events. On those events it shows cancel while a page loads and reload
 * once it has finished. All three constructors inflate the same views, so the buttons exist before
 * any event arrives.
 */
package com.library.app.web.simple.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.app.web.R;

import eventbus._UtilsOfEvent;

import eventhandlers.EventHandler;
import eventhandlers.EventHandlerWrapper;

import events.Event;
import events.EventSource;
import events.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import titlebar.TitleBarClickListener;

import webevents.PageFinishedEvent;
import webevents.PageStartedEvent;

public class WebPageTitleBar extends LinearLayout implements EventSubscriber, EventHandler {
    public ImageView backButton;
    public TextView titleView;
    public ImageView reloadButton;
    public ImageView cancelButton;
    public EventSource eventSource;
    public EventHandlerWrapper eventListener;

    public WebPageTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public WebPageTitleBar(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public WebPageTitleBar(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews(context);
    }

    /**
     * Page start hides reload and shows cancel, and page finish reverses this, so only one of the
     * two is visible after either event. Each view is null-checked because a replacement layout
     * may leave it out.
     */
    @Override
    public final void onEvent(Event event) {
        if (event instanceof PageStartedEvent) {
            if (reloadButton != null) {
                reloadButton.setVisibility(View.GONE);
            }
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof PageFinishedEvent) {
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
            if (reloadButton != null) {
                reloadButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The wrapper is created once and reused, so subscribing again registers the same listener
     * object with the new source. The source is kept in eventSource.
     */
    @Override
    public final void subscribe(EventSource source) {
        eventSource = source;
        if (eventListener == null) {
            eventListener = new EventHandlerWrapper(this);
        }
        _UtilsOfEvent.register(eventSource, eventListener, getEventClasses());
    }

    /**
     * Cancel starts hidden and reload visible, matching the idle state before any page has
     * started. The click handlers are told apart by the integers 0, 1 and 2.
     */
    public final void initViews(Context context) {
        inflate(context, getLayoutId(), this);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.iv_cancel);
        reloadButton = findViewById(R.id.iv_reload);

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new TitleBarClickListener(this, 0));
        }
        if (reloadButton != null) {
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setOnClickListener(new TitleBarClickListener(this, 1));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new TitleBarClickListener(this, 2));
        }
    }
    /**
     * A new list is built on each call. Subclasses can override this to widen or narrow the events
     * passed to registration.
     */
    public List<Class<? extends Event>> getEventClasses() {
        List<Class<? extends Event>> eventClasses = new ArrayList<>();
        eventClasses.add(PageStartedEvent.class);
        eventClasses.add(PageFinishedEvent.class);
        return eventClasses;
    }

    /**
     * Overridable, but a replacement layout must use the same view ids or the matching controls
     * stay null.
     */
    public int getLayoutId() {
        return R.layout.view_web_page_title_bar;
    }

    /**
     * Does nothing when the layout has no tv_title view.
     */
    public void setTitleText(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
