/*
 * run is called once per tap and applies its guards in order: no agent or no poke timer gives
 * NONE, a logged-out user gives NONE, and a timer still pending gives BLOCKED. Otherwise the timer
 * becomes the request's callback and the tap is MAIN.
 */
package poke

import agent.OpeningScene
import agent.ServiceSender
import com.ellelin.accompany.agent.ui.detail.AgentDetailActivity
import com.renmetor.apis.data.entity.response.AIScene
import user.UserService

/**
 * A poke on the agent's detail screen: a burst, and the voice/AI service is told (its answer goes to
 * [onPoke]); while the last poke still waits for its answer, "give me some time"; logged out or with
 * no agent, nothing.
 */
class AgentPokeTypeDecider(
    private val activity: AgentDetailActivity,
    private val userService: UserService,
    private val onPoke: (OpeningScene) -> Unit,
    private val userId: Int?
) : PokeTypeDecider {
    override fun run(): PokeType {
        val agentId = activity.agentInfo?.id ?: return PokeType.NONE
        val timer = activity.pokeTimer ?: return PokeType.NONE
        if (!userService.isLoggedIn()) return PokeType.NONE
        // A pending timer means the previous poke's answer has not arrived, so no second request
        // is sent.
        if (timer.pending) return PokeType.BLOCKED
        // Set before sending, so the handler is in place before any answer can come back.
        timer.onSuccess = onPoke
        ServiceSender.send(userId, agentId, AIScene.HOME_POKE, false, false, timer, null)
        return PokeType.MAIN
    }
}
