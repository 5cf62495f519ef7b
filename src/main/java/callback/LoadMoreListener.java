/*
 * Called when the list should fetch its next page.
 */
package callback;

public interface LoadMoreListener {
    void onLoadMore();
}
