/*
 * Gives the agent detail screen its views as final fields set once: cover image, name, id,
 * description, age, relation, like and voice-model texts, back, edit and history images, a diary
 * button, a make-progress-together button, a poke image with its poke view and close view, and the
 * title bar layout; getRoot returns the private root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView
import com.renmetor.widgets.poke.PokeView

/** Views of agent_activity_agent_detail that AgentDetailActivity uses. */
class AgentDetailBinding(
    private val root: ConstraintLayout,
    @JvmField val btnDiary: TextView,
    @JvmField val btnMakeProgressTogether: TextView,
    @JvmField val clTitle: ConstraintLayout,
    @JvmField val ivBack: ShapeableImageView,
    @JvmField val ivCover: ImageView,
    @JvmField val ivEdit: ShapeableImageView,
    @JvmField val ivHistory: ShapeableImageView,
    @JvmField val ivPoke: ImageView,
    @JvmField val pokeView: PokeView,
    @JvmField val tvAge: DrawableTextView,
    @JvmField val tvAgentId: TextView,
    @JvmField val tvAgentName: TextView,
    @JvmField val tvDesc: TextView,
    @JvmField val tvLike: DrawableTextView,
    @JvmField val tvRelation: DrawableTextView,
    @JvmField val tvVoiceModel: TextView,
    @JvmField val viewPokeClose: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
