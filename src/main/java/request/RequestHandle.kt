/*
 * Both callbacks start null, and cancel returns them to null, so a caller must check before
 * invoking either one.
 */
package request

/**
 * Hands a paged list's paging on: [onSuccess] asks for the next page, [onFailure] hears that a page
 * came and whether more follow. [cancel] drops both, so a late answer of a replaced list reaches
 * nothing.
 */
class RequestHandle {
    var onSuccess: (() -> Unit)? = null
    var onFailure: ((Boolean) -> Unit)? = null

    fun cancel() {
        onSuccess = null
        onFailure = null
    }
}
