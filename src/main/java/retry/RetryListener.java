package retry;

/** ErrorView's retry listener; the view keeps and calls none, so it has no members. */
public interface RetryListener {
}
