package progress

/** The focus timer's states; MakeProgressActivity's back key reads the ordinals 1 and 2. */
enum class RunState {
    PENDING, PREPARING, RUNNING, FINISHED
}
