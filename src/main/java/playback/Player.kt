/*
 * Clears the preview marker of each SoundItem in a screen's mixed list; a null list or other
 * entries are skipped.
 */
package playback

import model.SoundItem

/** The sound items a preview plays from ([items] is the screen's list). */
class Player(val items: List<Any>?) {
    /** No item shows a preview any more. */
    fun reset() {
        items?.forEach { if (it is SoundItem) it.playState = 0 }
    }
}
