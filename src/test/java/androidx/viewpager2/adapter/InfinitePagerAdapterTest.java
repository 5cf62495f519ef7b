/*
 * Binds an anonymous InfinitePagerAdapter to a ViewPager2 and records every realPosition passed to
 * onBindFragment. The pager lays out when the main looper is idled and is then moved one page
 * forward. Every recorded position must stay within 0 to 4.
 */
package androidx.viewpager2.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfinitePagerAdapterTest {
    @Test
    public void pagesAreBoundWithTheirPageNumberFromZeroToFour() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        List<Integer> bound = new ArrayList<>();
        new InfinitePagerAdapter(activity) {
            @Override
            public Fragment createFragment(int position) {
                return new Fragment();
            }

            @Override
            public void onBindFragment(Fragment fragment, int realPosition) {
                bound.add(realPosition);
            }
        }.bind(pager);
        // Idling the main looper lets the pager lay out and bind its first fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The first page shown has item id 3 (Integer.MAX_VALUE / 2 % 5).
        assertEquals(Integer.valueOf(3), bound.get(0));
        // Moving one page without animation from real position 3 should bind real position 4.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, bound.contains(4) && bound.stream().allMatch(p -> p >= 0 && p < 5));
    }
}
