/*
 * Four states with no other members, so each state is identified by its constant alone.
 */
package progress

/** The focus timer's states; MakeProgressActivity's back key reads PREPARING and RUNNING. */
enum class RunState {
    PENDING, PREPARING, RUNNING, FINISHED
}
