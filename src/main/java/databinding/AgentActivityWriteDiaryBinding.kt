/*
 * Gives the diary editor its views as final fields, among them the current character-count text
 * and the submit text; getRoot returns the private root.
 */
package databinding

import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of agent_activity_write_diary that WriteDiaryActivity uses. */
class AgentActivityWriteDiaryBinding(
    private val root: ConstraintLayout,
    @JvmField val et: EditText,
    @JvmField val sc: ScrollView,
    @JvmField val tvCurrentCharNum: TextView,
    @JvmField val tvSubmit: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
