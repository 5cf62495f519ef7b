/*
 * Connects the home screen's loading, event, load-more, permission and poke-answer hooks to
 * MainActivity. One instance serves one case number, fixed at construction, and each method acts
 * only for the cases it handles and ignores the rest. A first page moves the status layout from
 * loading to content or error. A further page touches only the footer. A voiced answer to a poke
 * is played through an audio player that the activity keeps.
 */
package mainactions

import agent.OpeningScene
import androidx.lifecycle.Observer
import audiosource.PlayerPreparer
import callback.EndCallback
import callback.LoadMoreListener
import callback.StartCallback
import com.ellelin.accompany.home.ui.main.MainActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import permission.BasePermissionManager
import status.StatusLayoutManager
import java.io.File

/**
 * The home screen's callbacks. 0/8 a first page starts (logged in / out), 1/9 it ends, 2 a further
 * page ends; 3 the notification permission's answer; 4 login, 5 logout, 6 main and 7 refresh events;
 * 10 the load-more footer; 11 the agent's answer to a poke.
 */
class MainCallback(private val activity: MainActivity, private val case: Int) : StartCallback, EndCallback,
    Observer<Any?>, LoadMoreListener, BasePermissionManager.Callback, (OpeningScene) -> Unit {

    override fun onStart() {
        when (case) {
            0, 8 -> activity.statusLayout?.showState(StatusLayoutManager.LOADING)
        }
    }

    override fun onEnd(error: String?) {
        when (case) {
            // A failed first page shows the error state, whose tap loads it again (MainClickAction 7).
            1 -> activity.statusLayout?.showState(if (error != null) StatusLayoutManager.ERROR else StatusLayoutManager.CONTENT)
            // The footer shows the failure and loads the page again when tapped.
            2 -> if (error != null) activity.loadMoreDecoration?.setState(3)
            // Case 9 ignores the error and always ends on the content state.
            9 -> activity.statusLayout?.showState(StatusLayoutManager.CONTENT)
        }
    }

    override fun onChanged(value: Any?) {
        when (case) {
            // Reloaded when the screen comes back (onResume), if logged in then.
            4, 6, 7 -> activity.needsRefresh = true
            // The event is kept for later observers, so a new screen checks that it still holds.
            5 -> if (activity.viewModel?.isLoggedIn() != true) activity.showLoggedOutState()
        }
    }

    override fun onLoadMore() {
        if (case == 10) activity.onLoadMore()
    }

    /** 3: a refused notification permission is asked for again on the next start. */
    override fun onResult(granted: Boolean) {
    }

    override fun invoke(scene: OpeningScene) {
        if (case != 11) return
        // An answer without a voice file plays nothing.
        val path = scene.voicePath ?: return
        // The first voiced answer creates the player and stores it on the activity, so later
        // answers reuse that one player.
        val player = activity.audioPlayer ?: ExoAudioPlayer(activity).also { activity.audioPlayer = it }
        player.prepare(PlayerPreparer { _, exo ->
            (exo as ExoPlayer).setMediaItem(MediaItem.fromUri(File(path).toURI().toString()))
            true
        }, null)
    }
}
