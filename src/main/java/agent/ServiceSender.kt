/*
 * Runs each request on one background thread, so requests reach the service one at a time in the
 * order sent. The outcome is posted back to the main thread, where the scheduler and the history
 * are touched.
 */
package agent

import android.os.Handler
import android.os.Looper
import com.renmetor.apis.data.entity.response.AIScene
import voiceai.VoiceAiService
import java.util.concurrent.Executors

/**
 * Sends a scene of the focus session to the voice/AI service for the user's agent and hands its
 * answer to the scheduler. With [withHistory] the conversation so far goes along; with
 * [keepInHistory] the answer's record id joins [history].
 */
object ServiceSender {
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun send(
        userId: Int?,
        agentId: Int,
        scene: AIScene,
        withHistory: Boolean,
        keepInHistory: Boolean,
        scheduler: PokeScheduler?,
        history: ObservableData?
    ) {
        scheduler?.start()
        // The history is copied before the background work, so ids added meanwhile do not change
        // this request: with ids [a, b], the request carries [a, b] even if c arrives first.
        val context = if (withHistory) history?.list?.toList().orEmpty() else emptyList()
        worker.execute {
            val answer = try {
                VoiceAiService.reply(userId, agentId, scene.value, context)
            } catch (e: Exception) {
                // Failures go to the scheduler with the exception's message; with no scheduler,
                // they are dropped.
                main.post { scheduler?.fail(e.message) }
                return@execute
            }
            main.post {
                // The id is added on the main thread, before the scheduler's success callback
                // runs.
                if (keepInHistory && answer.recordId != null) history?.list?.add(answer.recordId)
                scheduler?.succeed(OpeningScene(answer.text, answer.voicePath, answer.recordId))
            }
        }
    }

    /** Tells the service about a scene without waiting for its answer. */
    @JvmStatic
    fun sendScene(userId: Int?, agentId: Int, scene: AIScene, history: ObservableData?) {
        // A null scheduler means nothing waits for the answer; with a history, the scene both
        // sends and extends it.
        send(userId, agentId, scene, history != null, history != null, null, history)
    }
}
