/*
 * Hands the sound-setting screen its views as public final fields set once in the constructor:
 * cancel and confirm texts, an agent-voice checkbox, a list of scene sounds, three title texts and
 * an inner layout, with the private root reached only through getRoot.
 */
package databinding

import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of agent_activity_sound_setting that SoundSettingActivity uses. */
class ActivitySoundSettingBinding(
    private val root: ConstraintLayout,
    @JvmField val btnCancel: TextView,
    @JvmField val btnConfirm: TextView,
    @JvmField val cbAgentVoice: CheckBox,
    @JvmField val clRoot: ConstraintLayout,
    @JvmField val rvSceneSounds: RecyclerView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvTitle2: TextView,
    @JvmField val tvTitleHint: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
