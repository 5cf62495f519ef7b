/*
 * One HashMap, shared by all callers for the life of the process.
 */
package interaction

/** The voices of the agents' answers kept during a run (emptied when the home screen starts). */
object VoiceCache {
    @JvmField
    val cache = HashMap<String, String>()
}
