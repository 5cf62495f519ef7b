/*
 * ShadowButton places its shadow drawable around its own bounds. Each side extends by a ratio of
 * the view's size, a separate left ratio replaces the general one on the left, and sriv_shadow_dy
 * shifts the whole rectangle down.
 */
package com.library.app.ui.shadow;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;

import com.library.app.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShadowButtonTest {
    @Test
    public void theShadowReachesPastEachSideByItsRatioAndShiftsByTheOffset() {
        ShadowButton button = new ShadowButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sriv_shadow_ratio, "0.1").addAttribute(R.attr.sriv_shadow_left_ratio, "0.2")
                .addAttribute(R.attr.sriv_shadow_dy, "4px")
                .addAttribute(R.attr.sriv_shadow_drawable, "@android:color/black").build());
        // For 200x100 with ratio 0.1, left ratio 0.2 and dy 4: left -0.2*200 = -40, right 200 + 20
        // = 220, top -10 + 4 = -6, bottom 110 + 4 = 114.
        button.layout(0, 0, 200, 100);
        assertEquals(new Rect(-40, -6, 220, 114), button.shadowParams.drawable.getBounds());
    }
}
