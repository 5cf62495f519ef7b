/*
 * MaxHeightScrollView caps its measured height at mhsv_maxHeight, and setMaxHeight(-1) removes the
 * cap. The content asks for 300 px and the parent allows up to 500 px, so only the cap can hold
 * the view below 300.
 */
package com.library.app.ui.scroll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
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
public class MaxHeightScrollViewTest {
    @Test
    public void capsItsHeightUntilTheLimitIsLifted() {
        Context context = RuntimeEnvironment.getApplication();
        MaxHeightScrollView view = new MaxHeightScrollView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.mhsv_maxHeight, "100px").build());
        View content = new View(context);
        content.setMinimumHeight(300);
        view.addView(content);
        int width = MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY);
        view.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        // 300 px of content is cut to the 100px attribute.
        assertEquals(100, view.getMeasuredHeight());
        view.setMaxHeight(-1);
        view.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        // With the limit lifted, the view takes the content's full 300 px, still within the 500 px
        // AT_MOST bound.
        assertEquals(300, view.getMeasuredHeight());
    }
}
