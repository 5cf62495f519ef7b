/*
 * The states a player moves through, ending in completion or error.
 */
package audio

enum class PlayerState {
    IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR
}
