/*
 * LoadingProgressDrawable works out arcRect, the small box for the ring's head, from its bounds.
 * The xhdpi qualifier fixes the density, so the pixel values below hold.
 */
package com.library.app.utils.drawable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class LoadingProgressDrawableTest {
    @Test
    public void theHeadSitsOnTheRingAtAngleZeroAroundTheCentre() {
        LoadingProgressDrawable drawable = new LoadingProgressDrawable(RuntimeEnvironment.getApplication());
        drawable.setBounds(0, 0, 100, 100);
        // For 100x100 bounds the centre is (50, 50). At angle zero the head box is centred 20 px
        // to the right, on (70, 50), and is 8 px square.
        assertEquals(new RectF(66, 46, 74, 54), drawable.arcRect);
    }
}
