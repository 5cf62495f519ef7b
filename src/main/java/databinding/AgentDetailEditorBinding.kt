/*
 * Gives the agent editor its views as final fields set once: edit texts for the agent's name, age,
 * sex, relation and description and for the user's addressing, age and sex; avatar and edit-avatar
 * images; language and voice rows with their drawable texts; and the back, logo, cancel, confirm
 * and establish-connection controls; getRoot returns the private root.
 */
package databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView

/** Views of agent_activity_agent_detail_editor that AgentDetailEditorActivity uses. */
class AgentDetailEditorBinding(
    private val root: ConstraintLayout,
    @JvmField val btnCancel: TextView,
    @JvmField val btnConfirm: TextView,
    @JvmField val btnEstablishConnection: TextView,
    @JvmField val etAddressing: EditText,
    @JvmField val etAge: EditText,
    @JvmField val etDesc: EditText,
    @JvmField val etName: EditText,
    @JvmField val etRelation: EditText,
    @JvmField val etSex: EditText,
    @JvmField val etUserAge: EditText,
    @JvmField val etUserSex: EditText,
    @JvmField val ivAvatar: ShapeableImageView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivEditAvatar: ImageView,
    @JvmField val ivLogo: ImageView,
    @JvmField val llLanguage: LinearLayout,
    @JvmField val llVoice: LinearLayout,
    @JvmField val sc: NestedScrollView,
    @JvmField val tvLanguage: DrawableTextView,
    @JvmField val tvVoice: DrawableTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
