package agent

import java.io.Serializable

/**
 * One answer of the voice/AI service to a scene: its text, the recorded voice (a local file, or
 * null) and the id under which the service keeps it in the conversation.
 */
class OpeningScene(
    val text: String,
    val voicePath: String? = null,
    val recordId: String? = null
) : Serializable
