/*
 * Lets paging code set a footer's state and ask whether a load is already underway.
 */
package callback;

/**
 * Shows the state of the next page's load; states as in LoadMoreView.
 */
public interface LoadMoreHost {
    void setState(int state);

    boolean isLoading();
}
