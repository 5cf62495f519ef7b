/*
 * Gives the voice loading screen one view, the loading image, alongside the private root that
 * getRoot returns.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of agent_activity_load_voice that VoiceLoadingActivity uses. */
class AgentLoadVoiceBinding(private val root: ConstraintLayout, @JvmField val ivLoading: ImageView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
