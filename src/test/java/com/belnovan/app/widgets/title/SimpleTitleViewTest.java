package com.belnovan.app.widgets.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.belnovan.app.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleTitleViewTest {
    @Test
    public void showsItsTextsFromAttributesAndTheStartIconClosesTheScreen() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        SimpleTitleView title = new SimpleTitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stvTitleText, "我的日记")
                .addAttribute(R.attr.stvEndText, "写日记")
                .addAttribute(R.attr.stvEndTextColor, "#FFFF0000")
                .build());
        activity.setContentView(title);

        assertEquals("我的日记", title.getTitleText().view.getText().toString());
        assertEquals(View.VISIBLE, title.getEndText().view.getVisibility());
        assertEquals(0xFFFF0000, title.getEndText().view.getCurrentTextColor());
        assertEquals(View.GONE, title.getStartText().view.getVisibility());
        title.getStartIcon().view.performClick();
        assertTrue(activity.isFinishing());
    }
}
