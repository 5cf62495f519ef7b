/*
 * RatioImageView derives one side from the other using its horizontal and vertical weights, set
 * here to 16:9. With the width given, it computes the height. With a height set through setHeight
 * and nothing imposed by the specs, it computes the width.
 */
package com.library.app.ui.image;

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
public class RatioImageViewTest {
    @Test
    public void derivesTheOtherSideFromTheWeightsAndTheBaseSide() {
        RatioImageView view = new RatioImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_weight, "16").addAttribute(R.attr.vertical_weight, "9").build());
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Width is fixed at 320 and height is unconstrained: 320 * 9 / 16 = 180.
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), unspecified);
        assertEquals(180, view.getMeasuredHeight());
        // Once height is set to 90 and both specs are unspecified, the width follows from it: 90 *
        // 16 / 9 = 160, and the height stays 90.
        view.setHeight(90);
        view.measure(unspecified, unspecified);
        assertEquals(160, view.getMeasuredWidth());
        assertEquals(90, view.getMeasuredHeight());
    }
}
