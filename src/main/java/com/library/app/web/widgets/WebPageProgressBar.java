/*
 * Progress bar that animates toward the page-load progress it receives as events after subscribe.
 * Each progress value is clamped to the range and ignored if it repeats the last target or the
 * shown value. Below the maximum, the bar moves toward the new value over a fixed time. At the
 * maximum, it fills to the end and then fades out. A page-start event cancels any animation and
 * resets the bar to empty and fully visible. The current animator is kept in progressAnimator so
 * that a new event, a page start or detaching can cancel it.
 */
package com.library.app.web.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import eventbus._UtilsOfEvent;

import eventhandlers.EventHandler;
import eventhandlers.EventHandlerWrapper;

import events.Event;
import events.EventSource;
import events.EventSubscriber;

import java.util.ArrayList;
import java.util.List;

import progressbar.ProgressAnimatorListener;

import webevents.PageFinishedEvent;
import webevents.PageStartedEvent;
import webevents.ProgressChangedEvent;

public class WebPageProgressBar extends ProgressiveProgressBar implements EventSubscriber, EventHandler {
    public EventHandlerWrapper eventListener;

    public WebPageProgressBar(Context context) {
        super(context);
    }

    public WebPageProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public WebPageProgressBar(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public final void onEvent(Event event) {
        if (event instanceof ProgressChangedEvent) {
            int progress = ((ProgressChangedEvent) event).progress;


            // Clamping keeps the value inside the bar's range. For example, -5 becomes 0, and 120
            // becomes 100 with the default max.
            if (progress < 0) {
                progress = 0;
            }

            final int max = getMax();
            if (progress > max) {
                progress = max;
            }

            // The check runs against both the last target and the value currently shown, which may
            // be partway through an animation. A repeated target such as 50 followed by 50
            // therefore starts no new animation.
            if (progress == lastProgress || progress == getProgress()) {
                return;
            }

            // The target is recorded before animating, so a repeat of it that arrives
            // mid-animation is dropped.
            lastProgress = progress;

            int start = getProgress();
            // Reaching the maximum plays a fill animation followed by a 300 ms fade to
            // transparent.
            if (progress == max) {
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    progressAnimator.cancel();
                }

                // The bar is made visible and opaque again because an earlier fade may have left
                // it transparent.
                if (View.VISIBLE != getVisibility()) {
                    setVisibility(View.VISIBLE);
                }

                if (getAlpha() != 1.0f) {
                    this.setAlpha(1.0f);
                }
                PropertyValuesHolder pvhP = PropertyValuesHolder.ofInt("progress", start, max);
                PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator progressAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhP);
                // The duration scales with the distance still to fill. For example, from 40 to max
                // 100 it is 60 / 100 * 1500 = 900 ms, and from 90 it is 150 ms.
                progressAnimator.setDuration((long) (Math.abs(max - start) * 1.0f / getMax() * 1500));
                progressAnimator.setInterpolator(new DecelerateInterpolator());


                ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this, pvhA);
                alphaAnimator.setDuration(300);
                animatorSet.addListener(new ProgressAnimatorListener(this, 1));
                animatorSet.playSequentially(progressAnimator, alphaAnimator);

                // The set, not the inner fill animator, is stored, so cancelling stops both the
                // fill and the fade.
                this.progressAnimator = animatorSet;
                animatorSet.start();
                return;
            }


            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }

            if (View.VISIBLE != getVisibility()) {
                setVisibility(View.VISIBLE);
            }

            if (getAlpha() != 1.0f) {
                this.setAlpha(1.0f);
            }

            // Below the maximum, the animation always takes 1500 ms, however small the step.
            progressAnimator = ObjectAnimator.ofInt(this, "progress", start, progress);
            progressAnimator.setDuration(1500);
            progressAnimator.setInterpolator(new DecelerateInterpolator());

            progressAnimator.addListener(new ProgressAnimatorListener(this, 0));
            progressAnimator.start();

        } else if (event instanceof PageStartedEvent) {
            // A new page stops the last page's animation and resets the bar to visible, opaque and
            // empty, with no last target.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            lastProgress = -1;
            setVisibility(View.VISIBLE);
            setAlpha(1.0f);
            setProgress(0);

        } else if (event instanceof PageFinishedEvent) {
            // Nothing to do here for a finished page.
        }
    }

    /**
     * Unlike the title bar and state view, this class does not keep the event source. The wrapper
     * is created once and reused on later calls.
     */
    @Override
    public final void subscribe(EventSource eventSource) {
        if (eventListener == null) {
            eventListener = new EventHandlerWrapper(this);
        }
        _UtilsOfEvent.register(eventSource, eventListener, getEventClasses());
    }

    /**
     * PageFinishedEvent is registered even though its branch in onEvent does nothing.
     */
    public List<Class<? extends Event>> getEventClasses() {
        List<Class<? extends Event>> eventClasses = new ArrayList<>();
        eventClasses.add(ProgressChangedEvent.class);
        eventClasses.add(PageStartedEvent.class);
        eventClasses.add(PageFinishedEvent.class);
        return eventClasses;
    }
}
