/*
 * Both callbacks are optional. While one is unset, or after release, the matching call does
 * nothing. release also lets go of whatever the lambdas captured.
 */
package holder

/**
 * Hands a list's paging on: [loadMore] asks [loadMoreListener] for the next page, [pageLoaded]
 * tells [pageLoadListener] whether more pages follow. [release] drops both.
 */
class PageHolder {
    var loadMoreListener: (() -> Unit)? = null
    var pageLoadListener: ((Boolean) -> Unit)? = null

    fun loadMore() {
        loadMoreListener?.invoke()
    }

    fun pageLoaded(hasMore: Boolean) {
        pageLoadListener?.invoke(hasMore)
    }

    fun release() {
        loadMoreListener = null
        pageLoadListener = null
    }
}
