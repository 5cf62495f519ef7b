/*
 * Shows five fragment pages in an endless loop inside a ViewPager2. The pager is told there are
 * Integer.MAX_VALUE positions, and getItemId folds each position into an id from 0 to 4, so
 * FragmentStateAdapter keeps one fragment per id and reuses it at every fifth position. bind wires
 * the pager up and jumps to the middle position, so the user can swipe either way.
 * placeFragmentInViewHolder then passes each attached fragment to the subclass's onBindFragment.
 */
package androidx.viewpager2.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

public abstract class InfinitePagerAdapter extends FragmentStateAdapter {
    /**
     * Integer.MAX_VALUE / 2 is 1073741823, and 1073741823 % 5 = 3, so the first page shown is the
     * one with id 3.
     */
    private static final int INITIAL_POSITION = Integer.MAX_VALUE / 2;
    private final int realPageCount;

    public InfinitePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
        realPageCount = 5;
        init();
    }

    public InfinitePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        realPageCount = 5;
        init();
    }

    public InfinitePagerAdapter(@NonNull FragmentManager fragmentManager,
                                @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        realPageCount = 5;
        init();
    }

    /**
     * Runs at the end of every constructor, before a subclass's own constructor body and field
     * initialisers have run.
     */
    public void init() {
        //do nothing
    }

    public abstract void onBindFragment(Fragment fragment, int realPosition);

    @Override
    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < realPageCount;
    }

    @Override
    public long getItemId(int position) {
        return position % realPageCount;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public int getInitialPosition() {
        return INITIAL_POSITION;
    }

    public void bind(ViewPager2 viewPager) {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(this);
        viewPager.setCurrentItem(getInitialPosition(), false);
    }

    @Nullable
    public Fragment getFragment(int position) {
        long itemId = getItemId(position);
        return mFragments.get(itemId);
    }

    @Override
    public void placeFragmentInViewHolder(@NonNull FragmentViewHolder holder) {
        super.placeFragmentInViewHolder(holder);
        Fragment fragment = mFragments.get(holder.getItemId());
        // The item id is the layout position reduced by % realPageCount.
        onBindFragment(fragment, (int) holder.getItemId());
    }
}
