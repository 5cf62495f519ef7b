/*
 * A plain list of view ids in the order they were added; duplicates are kept and this class never
 * removes any.
 */
package binder;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the ids of the child views whose taps a binder reports as CHILD_CLICK.
 */
public final class ItemBuilder {
    public final List<Integer> childClickViewIds = new ArrayList<>();

    public void addChildClickViewId(int id) {
        childClickViewIds.add(id);
    }
}
