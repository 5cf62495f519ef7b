/*
 * Gives the diary list screen its views as public final fields, each set once by the constructor,
 * among them the write-diary image and the date drawable text; the private root is reachable only
 * through getRoot.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnovan.app.widgets.title.SimpleTitleView
import com.library.app.ui.text.DrawableTextView

/** Views of agent_activity_diary_list that DiaryListActivity uses. */
class AgentActivityDiaryListBinding(
    private val root: ConstraintLayout,
    @JvmField val ivWriteDiary: ImageView,
    @JvmField val rv: RecyclerView,
    @JvmField val stv: SimpleTitleView,
    @JvmField val tvDate: DrawableTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
