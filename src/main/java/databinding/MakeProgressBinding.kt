/*
 * Gives the make-progress screen its views as final fields set once: timer and result layouts,
 * time, start, target-value, result, like-delta, like-total and encourage texts, done and
 * next-time buttons, focus-mode and sound-mode images with their labels, the agent's cover, name
 * and scrollable description, burst, back and poke images, and the poke view with its close view;
 * getRoot returns the private root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.library.app.ui.text.DrawableTextView
import com.renmetor.widgets.poke.PokeView

/** Views of agent_activity_make_progress that MakeProgressActivity uses. */
class MakeProgressBinding(
    private val root: ConstraintLayout,
    @JvmField val btnDone: DrawableTextView,
    @JvmField val btnNextTime: TextView,
    @JvmField val clResult: ConstraintLayout,
    @JvmField val clTimer: ConstraintLayout,
    @JvmField val ivBack: ImageView,
    @JvmField val ivBurst: ImageView,
    @JvmField val ivCover: ImageView,
    @JvmField val ivFocusMode: ImageView,
    @JvmField val ivPoke: ImageView,
    @JvmField val ivSoundMode: ImageView,
    @JvmField val pokeView: PokeView,
    @JvmField val scAgentDesc: ScrollView,
    @JvmField val tvAgentDesc: TextView,
    @JvmField val tvAgentName: TextView,
    @JvmField val tvEncourage: TextView,
    @JvmField val tvFocusMode: TextView,
    @JvmField val tvLikeDelta: TextView,
    @JvmField val tvLikeTotal: TextView,
    @JvmField val tvResult: TextView,
    @JvmField val tvSoundMode: TextView,
    @JvmField val tvStart: TextView,
    @JvmField val tvTargetValue: DrawableTextView,
    @JvmField val tvTime: TextView,
    @JvmField val viewPokeClose: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
