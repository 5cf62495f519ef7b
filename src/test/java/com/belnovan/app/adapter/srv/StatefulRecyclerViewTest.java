package com.belnovan.app.adapter.srv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.belnovan.app.adapter.stateful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatefulRecyclerViewTest {
    @Test
    public void listTakesItsAttributesAndOnlyUnsetRefreshOptionsGetTheDefaults() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        StatefulRecyclerView view = new StatefulRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.srvPaddingTop, "12px")
                .addAttribute(R.attr.srvClipToPadding, "false")
                .addAttribute(com.scwang.smart.refresh.layout.kernel.R.attr.srlDragRate, "0.3")
                .build());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(view.getDataView().getParent(), view.getViewContainer());
        assertEquals(12, view.getDataView().getPaddingTop());
        assertFalse(view.getDataView().getClipToPadding());
        assertEquals(0.3f, (float) field(view, "mDragRate"), 0f);
        assertTrue((boolean) field(view, "mEnableLoadMore"));
        assertFalse((boolean) field(view, "mEnableRefresh"));
    }

    static Object field(Object target, String name) {
        return org.robolectric.util.ReflectionHelpers.getField(target, name);
    }
}
