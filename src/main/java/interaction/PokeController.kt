/*
 * Sends a home-poke request for the given user and agent through ServiceSender and hands the
 * answer to the caller's lambda. One PokeScheduler serves as the callback for every request.
 */
package interaction

import agent.OpeningScene
import agent.PokeScheduler
import agent.ServiceSender
import com.renmetor.apis.data.entity.response.AIScene

/**
 * A poke on the home screen: tells the voice/AI service that the user poked the agent and hands
 * its answer on. One poke at a time: while one waits for its answer, [busy] is true.
 */
class PokeController {
    private val scheduler = PokeScheduler()

    val busy: Boolean
        get() = scheduler.pending

    fun poke(userId: Int?, agentId: Int, onAnswer: (OpeningScene) -> Unit) {
        // A later poke replaces the earlier lambda on the shared scheduler.
        scheduler.onSuccess = onAnswer
        ServiceSender.send(userId, agentId, AIScene.HOME_POKE, false, false, scheduler, null)
    }

    fun release() {
        scheduler.cancel()
        scheduler.onSuccess = null
    }
}
