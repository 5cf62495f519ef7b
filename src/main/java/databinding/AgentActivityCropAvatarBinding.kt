/*
 * Gives the crop screen its loading spinner and its cancel and confirm texts as public final
 * fields; the root stays private behind getRoot.
 */
package databinding

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of agent_activity_crop_avatar that CropAvatarActivity uses (the crop goes into its container). */
class AgentActivityCropAvatarBinding(
    private val root: ConstraintLayout,
    @JvmField val pbLoading: ProgressBar,
    @JvmField val tvCancel: TextView,
    @JvmField val tvConfirm: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
