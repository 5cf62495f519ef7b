/*
 * Puts LoadMoreDecoration on a RecyclerView of two reason items and draws onto a bitmap canvas.
 * Drawing with the footer in view calls loadMoreListener once and sets loading. After a state
 * change, draws start no load and the footer's text is centred. A tap on the footer in that state
 * starts a second load. The main looper is idled first so the list has laid out.
 */
package com.belnovan.app.adapter.paging.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnovan.app.adapter.paging.impl.DefaultLoadMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import adapter.AdapterBuilder;
import adapter.AdapterConfig;
import adapter.ReasonAdapter;
import report.ReasonItem;
import report.ReasonHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreDecorationTest {
    @Test
    public void footerLoadsWhenInSightAndRetriesOnTapAfterAFailure() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setPadding(100, 0, 0, 0);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        ReasonAdapter adapter = new ReasonAdapter(List.of(new ReasonItem("一", false), new ReasonItem("二", false)));
        AdapterBuilder builder = new AdapterBuilder();
        builder.register(new ReasonHolder(16));
        adapter.setConfig(new AdapterConfig(builder));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        DefaultLoadMoreView footer = new DefaultLoadMoreView(activity);
        LoadMoreDecoration decoration = new LoadMoreDecoration(footer);
        decoration.attach(rv, activity);
        int[] loads = {0};
        decoration.loadMoreListener = () -> loads[0]++;
        shadowOf(Looper.getMainLooper()).idle();
        // Created after the idle, when the list has its laid-out width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888));

        // Two draws with the footer in view must start one load only, since the first leaves it
        // loading.
        rv.draw(canvas);
        rv.draw(canvas);
        assertEquals(1, loads[0]);
        assertTrue(decoration.isLoading());
        // The footer sits right below the second item and is minHeight tall.
        assertEquals(footer.bounds.bottom, rv.getChildAt(1).getBottom() + footer.minHeight);
        // In the state set here a draw starts no load, but a tap on the footer does, as checked
        // below.
        decoration.setState(3);
        rv.draw(canvas);
        assertEquals(1, loads[0]);
        // The text's centre must lie within 1 px of the footer's centre.
        assertEquals(footer.bounds.centerX(), footer.textMetrics.textBounds.centerX(), 1);

        float x = footer.bounds.centerX(), y = footer.bounds.centerY();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the footer's centre, 50 ms apart, form a tap on it.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap starts the second load and the footer is loading again.
        assertEquals(2, loads[0]);
        assertTrue(decoration.isLoading());
    }
}
