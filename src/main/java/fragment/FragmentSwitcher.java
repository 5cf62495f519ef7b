/*
 * switchTo runs one synchronous transaction. It hides every other fragment in the container and
 * then shows the target, or adds the target when no fragment has that tag yet. After that it
 * records the old tag for back navigation, sets current and notifies the listener. handleBack pops
 * a tag and switches without pushing, so going back never grows the stack. current and backStack
 * live only in this object.
 */
package fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayDeque;

/**
 * Shows one fragment at a time in a container, by tag: a tag's fragment is made by the factory the
 * first time (or found again after the activity was re-created) and hidden, not removed, when another is
 * shown. A switch made with addToBack is undone by handleBack. The owner drops fragmentManager, factory
 * and listener when it is destroyed.
 */
public final class FragmentSwitcher {
    public interface Factory {
        Fragment create(String tag);
    }

    public interface Listener {
        void onSwitched(String tag, Fragment fragment);
    }

    public final int containerId;
    public FragmentManager fragmentManager;
    public Factory factory;
    public Listener listener;
    public String current;
    public final ArrayDeque<String> backStack = new ArrayDeque<>();

    public FragmentSwitcher(int containerId, Factory factory, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.factory = factory;
        this.fragmentManager = fragmentManager;
    }

    public void switchTo(String tag, boolean addToBack) {
        // Does nothing after the owner has cleared the manager or factory, or when the tag is
        // already shown. A null tag throws here.
        if (fragmentManager == null || factory == null || tag.equals(current)) return;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment other : fragmentManager.getFragments()) {
            // Matching by container id also hides fragments that other code added to the same
            // container.
            if (other != fragment && other.getId() == containerId) transaction.hide(other);
        }
        if (fragment == null) {
            fragment = factory.create(tag);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Committing now lets the next findFragmentByTag see the added fragment. Allowing state
        // loss keeps a switch made after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
        // Nothing is pushed on the first switch, while current is null. For example, show A and
        // then B with addToBack: the stack holds A, and handleBack shows A and empties the stack.
        if (addToBack && current != null) backStack.push(current);
        current = tag;
        if (listener != null) listener.onSwitched(tag, fragment);
    }

    /** Goes back to the fragment shown before the last switch made with addToBack; false when there is none. */
    public boolean handleBack() {
        if (backStack.isEmpty()) return false;
        String previous = backStack.pop();
        // Passing false keeps the tag being left from going back onto the stack.
        switchTo(previous, false);
        return true;
    }
}
