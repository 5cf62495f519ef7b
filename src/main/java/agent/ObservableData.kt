/*
 * Holds an ordered, growable list of strings; the capacity only sizes the initial array.
 */
package agent

/**
 * The conversation history sent with each scene: the record ids of the agent's answers so far.
 */
class ObservableData(capacity: Int) {
    val list: MutableList<String> = ArrayList(capacity)

    fun clear() {
        list.clear()
    }
}
