package com.library.app.ui.viewpager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;

import com.library.app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxHeightViewPagerTest {
    @Test
    public void aBoundedParentGetsTheCapUntilItIsLifted() {
        MaxHeightViewPager pager = new MaxHeightViewPager(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.viewPagerMaxHeight, "100px").build());
        int width = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
        pager.measure(width, MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
        assertEquals(100, pager.getMeasuredHeight());
        pager.setMaxHeight(-1);
        pager.measure(width, MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
        assertEquals(800, pager.getMeasuredHeight());
    }
}
