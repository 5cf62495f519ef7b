/*
 * Robolectric test of RoundProgressView's hold-to-fill: a long click starts the fill and calls the
 * press callback, lifting the finger early resets the progress, and only a hold left to run its
 * course reports its end with progress 100.
 */
package com.renmetor.widgets.progress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundProgressViewTest {
    @Test
    public void holdingFillsItAndOnlyAFullHoldReachesTheEndListener() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RoundProgressView view = new RoundProgressView(activity);
        activity.setContentView(view);
        List<String> log = new ArrayList<>();
        // The listeners are Kotlin function types, so each Java lambda has to return
        // Unit.INSTANCE.
        view.setOnProgressAnimationEndListener(p -> { log.add("end " + p); return Unit.INSTANCE; });
        view.setupLongPress(() -> { log.add("press"); return Unit.INSTANCE; });

        view.performLongClick();
        long t = SystemClock.uptimeMillis();
        // The up event is stamped with the current uptime and sent through dispatchTouchEvent, as
        // a real finger lift would be, to end the first hold early.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0f, view.getProgress(), 0f);
        view.performLongClick();
        // 2600 ms of looper time is expected to cover a full fill, after which the log holds both
        // presses but only the second hold's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(List.of("press", "press", "end 100.0"), log);
    }
}
