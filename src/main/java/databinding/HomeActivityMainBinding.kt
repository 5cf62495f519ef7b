/*
 * Gives the home screen its views as final fields set once: cover image, agent name, description,
 * relation and like texts, a list of agents, a view flipper, a step-forward button and label,
 * images for detail, me, palm, plan, VIP and widget, a poke image with its poke view and close
 * view, and a root layout field beside the private root that getRoot returns.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView
import com.renmetor.widgets.poke.PokeView

/** Views of home_activity_main that the home screen (MainActivity) uses. */
class HomeActivityMainBinding(
    private val root: ConstraintLayout,
    @JvmField val btnStepForward: View,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val flipper: ViewFlipper,
    @JvmField val ivCover: ShapeableImageView,
    @JvmField val ivMainDetail: ImageView,
    @JvmField val ivMe: ImageView,
    @JvmField val ivPalm: ImageView,
    @JvmField val ivPlan: ImageView,
    @JvmField val ivPoke: ImageView,
    @JvmField val ivVip: ImageView,
    @JvmField val ivWidget: ImageView,
    @JvmField val pokeView: PokeView,
    @JvmField val rvAgents: RecyclerView,
    @JvmField val sc: ScrollView,
    @JvmField val tvAgentName: TextView,
    @JvmField val tvDesc: TextView,
    @JvmField val tvLike: DrawableTextView,
    @JvmField val tvRelation: DrawableTextView,
    @JvmField val tvStepForward: TextView,
    @JvmField val viewPokeClose: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
