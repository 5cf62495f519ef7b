/*
 * Checks that SplashActivity passes a deep link on to MainActivity with its action, data and
 * extras intact. The forwarded intent must carry SINGLE_TOP and CLEAR_TOP so that an existing
 * MainActivity is reused, and the splash itself must be finishing.
 */
package com.ellelin.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {
    @Test
    public void forwardsALinkAndItsExtrasToMainActivity() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tomatorn://plan/list?source=push"))
                .putExtra("push_type", "plan_reminder");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // The forward may be posted to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent forwarded = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, forwarded.getAction());
        assertEquals("tomatorn://plan/list?source=push", forwarded.getDataString());
        assertEquals("plan_reminder", forwarded.getStringExtra("push_type"));
        int reuse = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking checks that both flags are set while still allowing any other flags.
        assertEquals(reuse, forwarded.getFlags() & reuse);
        assertTrue(splash.isFinishing());
    }
}
