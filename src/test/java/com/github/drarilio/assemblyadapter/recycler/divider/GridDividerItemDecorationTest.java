package com.github.drarilio.assemblyadapter.recycler.divider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterBuilder;
import adapter.AdapterConfig;
import adapter.ReasonAdapter;
import adapter.ReasonAdapterTest;
import divider.DividerSpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridDividerItemDecorationTest {
    @Test
    public void gapsAreSharedSoColumnsKeepOneWidth() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        ReasonAdapter adapter = new ReasonAdapter(List.of("1", "2", "3", "4"));
        AdapterBuilder builder = new AdapterBuilder();
        builder.register(new ReasonAdapterTest.Binder(false));
        adapter.setConfig(new AdapterConfig(builder));
        rv.setAdapter(adapter);
        DividerSpec gap = DividerSpec.of(21);
        rv.addItemDecoration(new GridDividerItemDecoration.Builder(activity).setHorizontalDivider(gap).setVerticalDivider(gap).build());
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();

        List<Rect> offsets = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Rect r = new Rect();
            rv.getLayoutManager().calculateItemDecorationsForChild(rv.getChildAt(i), r);
            offsets.add(r);
        }
        assertEquals(List.of(new Rect(0, 0, 14, 0), new Rect(7, 0, 7, 0), new Rect(14, 0, 0, 0), new Rect(0, 21, 14, 0)), offsets);
    }
}
