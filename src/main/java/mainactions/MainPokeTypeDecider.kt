/*
 * Decides how the home screen reacts to a poke on its agent and, when it reacts fully, starts the
 * poke through the activity's poke controller.
 */
package mainactions

import agent.OpeningScene
import com.ellelin.accompany.home.ui.main.MainActivity
import poke.PokeType
import poke.PokeTypeDecider
import user.UserService

/**
 * A poke on the home screen's agent: a burst, and the voice/AI service is told (its answer goes to
 * [onAnswer]); while the last poke still waits for its answer, "give me some time"; no agent, nothing.
 */
class MainPokeTypeDecider(
    private val activity: MainActivity,
    private val userService: UserService,
    private val onAnswer: (OpeningScene) -> Unit
) : PokeTypeDecider {
    override fun run(): PokeType {
        val agentId = activity.selectedAgent()?.id ?: return PokeType.NONE
        val controller = activity.pokeController ?: return PokeType.NONE
        // A poke still waiting for its answer blocks the new one rather than queueing it.
        if (controller.busy) return PokeType.BLOCKED
        // A missing or non-numeric user id is passed as null.
        controller.poke(userService.getUserId()?.toIntOrNull(), agentId, onAnswer)
        return PokeType.MAIN
    }
}
