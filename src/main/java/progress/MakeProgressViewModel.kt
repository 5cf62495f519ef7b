/*
 * The activity fills the session fields. saveSettings then caches them for next time, and
 * startTask opens the task on the server and keeps its id. finishTask closes the task once with
 * the elapsed time and publishes the server's record into resultData. sendResultScene asks the
 * agent to react and relays the request's start, result and end into eventData.
 */
package progress

import agent.OpeningScene
import agent.PokeScheduler
import agent.ServiceSender
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.renmetor.apis.data.entity.response.AIScene
import com.renmetor.apis.data.entity.response.FocusModeInfo
import com.renmetor.apis.data.entity.response.MakeProgressSettings
import com.renmetor.apis.data.entity.response.SceneSoundInfo
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.data.entity.response.TaskInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import config.AppConfig
import livedata.ObservableData
import net.Params
import repository.into
import user.UserService

/**
 * MakeProgressActivity's session: what it runs with (agent, target, length, sounds, focus mode),
 * the record of the finished session ([resultData]) and the agent's answer to it ([eventData]).
 */
class MakeProgressViewModel : ViewModel() {
    var userService: UserService? = null
    var agentInfo: SoulInfo? = null
    var target: TomatoTarget? = null
    var timeLength = 30
    var countUp = false
    var useAgentVoice = true
    var sceneSoundInfo: SceneSoundInfo? = null
    var focusModeInfo: FocusModeInfo? = null
    val resultData = ObservableData<TaskInfo>()
    val eventData = EventData<OpeningScene>()

    /** The server's task of this session, once it has started. */
    var taskId: Int? = null

    /** True once the session's end has been sent; it is sent once. */
    var finished = false
        private set

    /** Keeps the current choices for the next session (MakeProgressSettings' cache). */
    fun saveSettings() {
        val settings = MakeProgressSettings().also {
            it.taskTarget = target
            it.taskTimeLength = timeLength
            it.countUp = countUp
            it.useAgentVoice = useAgentVoice
            it.sceneSoundInfo = sceneSoundInfo
            it.focusModeInfo = focusModeInfo
        }
        // When preferences or its makeProgressSettings entry is null, nothing is cached.
        AppConfig.preferences?.makeProgressSettings?.set(MakeProgressSettings.toCache(ApiClient.gson, settings))
    }

    /** Starts the session's task on the server, as the timer starts running. */
    fun startTask() {
        // Only success is handled: it stores the new task's id for finishTask, and an error leaves
        // taskId as it was. The timer mode is "countUp" or otherwise "countDown".
        ApiClient.service().startTask(Params.of {
            it["soulId"] = agentInfo?.id
            it["targetId"] = target?.id
            it["target"] = target?.target
            it["duration"] = timeLength
            it["timerMode"] = if (countUp) "countUp" else "countDown"
            it["sound"] = sceneSoundInfo?.name
            it["focusMode"] = focusModeInfo?.type
        }).subscribe({ taskId = it.id }, {}, {})
    }

    /** Ends the session's task: [success] (done) or given up, after [elapsedSeconds]. */
    fun finishTask(success: Boolean, elapsedSeconds: Int) {
        // finished is set before the request, so any later call returns here and the server
        // receives one result per session.
        if (finished) return
        finished = true
        ApiClient.service().finishTask(Params.of {
            it["id"] = taskId
            it["actualDurationSecond"] = elapsedSeconds
            // 1 means the session was done and 0 that it was given up.
            it["result"] = if (success) 1 else 0
        }).into(resultData)
    }

    /** Asks the agent for its word on the session: praise when [success], encouragement otherwise. */
    fun sendResultScene(userId: Int?, success: Boolean, history: agent.ObservableData) {
        // Without an agent, no request is made and eventData is left untouched.
        val agentId = agentInfo?.id ?: return
        // Failure and success each end with finish, so observers see FINISH after the answer or
        // the error.
        val scheduler = PokeScheduler(
            onStart = { eventData.start() },
            onSuccess = { eventData.success(it); eventData.finish() },
            onFailure = { eventData.failure(it); eventData.finish() })
        // For example, a successful session asks for TOMATO_SUCCESS_PRAISE and a failed one for
        // TOMATO_FAILURE_ENCOURAGE.
        val scene = if (success) AIScene.TOMATO_SUCCESS_PRAISE else AIScene.TOMATO_FAILURE_ENCOURAGE
        ServiceSender.send(userId, agentId, scene, true, true, scheduler, history)
    }
}

/** An ObservableData whose [observeEvent] observers get only what is set after they subscribe. */
class EventData<T> : ObservableData<T>() {
    fun observeEvent(owner: LifecycleOwner, observer: Observer<State<T>>) {
        // seen is the state held when observeEvent is called.
        val seen = value
        // Compared by identity: a delivery of that same old object is dropped, while anything set
        // afterwards is passed on even if it is equal.
        observe(owner) { if (it !== seen) observer.onChanged(it) }
    }
}
