package listeners;

/** ListenableScrollView's scroll listener; the view keeps and calls none, so it has no members. */
public interface ScrollChangeListener {
}
