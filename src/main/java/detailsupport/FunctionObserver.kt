/*
 * Adapts a Kotlin function to the androidx Observer interface, so it can observe LiveData.
 */
package detailsupport

import androidx.lifecycle.Observer

/** Hands each value of a LiveData to [block]. */
class FunctionObserver<T>(private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = block(value)
}
