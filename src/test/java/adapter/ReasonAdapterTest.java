package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import binder.ItemBuilder;
import item.ItemEvent;
import itemevent.ItemEvents;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReasonAdapterTest {
    /** Shows text items as "text" and numbers as "#n"; a number item has a child reporting CHILD_CLICK. */
    public static final class Binder extends ViewBinder {
        final boolean numbers;

        public Binder(boolean numbers) {
            super(0);
            this.numbers = numbers;
        }

        @Override
        public boolean matches(Object data) {
            return numbers == data instanceof Integer;
        }

        @Override
        public ItemHolder createHolder(ViewGroup parent) {
            FrameLayout item = new FrameLayout(parent.getContext());
            TextView text = new TextView(parent.getContext());
            text.setId(android.R.id.text1);
            item.addView(text);
            return new ItemHolder(item);
        }

        @Override
        public void bindData(ItemEvent event) {
            event.holder.helper.setText(android.R.id.text1, numbers ? "#" + event.data : (String) event.data);
        }

        @Override
        public void addChildClickViewIds(ItemBuilder builder) {
            if (numbers) builder.addChildClickViewId(android.R.id.text1);
        }
    }

    @Test
    public void itemsShowThroughTheirBinderAndReportTaps() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        List<String> log = new ArrayList<>();
        ReasonAdapter adapter = new ReasonAdapter(List.of("一", 2));
        AdapterBuilder builder = new AdapterBuilder();
        builder.register(new Binder(false));
        builder.register(new Binder(true));
        builder.events.put(ItemEvents.CLICK, e -> log.add("click " + e.data + "@" + e.position));
        builder.events.put(ItemEvents.CHILD_CLICK, e -> log.add("child " + e.data + " " + (e.view.getId() == android.R.id.text1)));
        adapter.setConfig(new AdapterConfig(builder));
        rv.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup second = (ViewGroup) rv.getChildAt(1);
        assertEquals("一", ((TextView) ((ViewGroup) rv.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("#2", ((TextView) second.getChildAt(0)).getText().toString());
        rv.getChildAt(0).performClick();
        second.performClick();
        second.getChildAt(0).performClick();
        assertEquals(List.of("click 一@0", "click 2@1", "child 2 true"), log);
    }
}
