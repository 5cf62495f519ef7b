/*
 * Robolectric test that ActivityNavigator.navigate maps a route path to an activity and passes the
 * bundle along as intent extras, and that an unknown path starts nothing.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellelin.accompany.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest extends AppTestBase {
    @Test
    public void pathOpensItsActivityWithTheBundleAsExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Bundle extras = new Bundle();
        extras.putString("from", "voice_loading");
        ActivityNavigator.navigate(activity, "/user_page/member_center", extras);
        ActivityNavigator.navigate(activity, "/no_such/page", extras);

        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so this
        // one is the member center launch.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ellelin.accompany.user.ui.vip.MemberCenterActivity", intent.getComponent().getClassName());
        assertEquals("voice_loading", intent.getStringExtra("from"));
        // The queue is now empty, which shows the unknown path started no activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
