package alarm

import java.io.Serializable

/**
 * Content of the task notification's default layout (data_type 1); null texts show the defaults.
 */
class TaskDefaultData(var title: String? = null, var content: String? = null) : Serializable

/**
 * Content of the timer layout (data_type 2). The chronometer counts from [base] (elapsedRealtime
 * milliseconds), down to it when [countDown]; it stands still while [running] is false.
 */
class TaskTimerData(
    var title: String? = null,
    var content: String? = null,
    var base: Long = 0L,
    var countDown: Boolean = false,
    var running: Boolean = false
) : Serializable

/**
 * Content of the result layout (data_type 3).
 */
class TaskResultData(var title: String? = null, var content: String? = null) : Serializable
