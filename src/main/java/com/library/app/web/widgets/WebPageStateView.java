/*
 * Full-screen overlay for a web page that appears when a page-error event arrives and hides again
 * when a new page starts. It inflates its own layout, fills its background with white and attaches
 * a click listener to the error view when the layout has one. It receives events only after
 * subscribe has been called with a source.
 */
package com.library.app.web.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import click.ViewClickListener;

import com.library.app.web.R;

import eventbus._UtilsOfEvent;

import eventhandlers.EventHandler;
import eventhandlers.EventHandlerWrapper;

import events.Event;
import events.EventSource;
import events.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import webevents.PageErrorEvent;
import webevents.PageStartedEvent;

public class WebPageStateView extends FrameLayout implements EventSubscriber, EventHandler {
    public EventSource eventSource;
    public EventHandlerWrapper eventListener;

    public WebPageStateView(Context context) {
        super(context);
        initViews(context);
    }

    public WebPageStateView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public WebPageStateView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initViews(context);
    }

    /**
     * Any other event leaves the visibility unchanged. A page that finishes without an error does
     * not hide the view; only the next page start does.
     */
    @Override
    public final void onEvent(Event event) {
        if (event instanceof PageStartedEvent) {
            setVisibility(View.GONE);
        } else if (event instanceof PageErrorEvent) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * The source is kept, and the wrapper is created once and reused when subscribe is called
     * again.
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
     * The white background is set after inflation. A layout without error_view gets no click
     * listener.
     */
    public void initViews(Context context) {
        inflate(context, getLayoutId(), this);
        setBackgroundColor(Color.WHITE);
        View errorView = findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setOnClickListener(new ViewClickListener(5, this));
        }
    }

    /**
     * Only these two event types reach onEvent. Overriding this list changes which events are
     * delivered.
     */
    public List<Class<? extends Event>> getEventClasses() {
        List<Class<? extends Event>> eventClasses = new ArrayList<>();
        eventClasses.add(PageStartedEvent.class);
        eventClasses.add(PageErrorEvent.class);
        return eventClasses;
    }

    /**
     * Overridable, but a replacement layout needs an error_view id to receive the click listener.
     */
    public int getLayoutId() {
        return R.layout.view_web_page_state;
    }
}
