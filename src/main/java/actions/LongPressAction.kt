/*
 * Builds and shows a new target input dialog each time it is invoked with a target or null. The
 * confirm button then routes the trimmed text to the plan controller's add, rename or delete
 * callback.
 */
package actions

import android.widget.EditText
import android.widget.TextView
import com.ellelin.accompany.agent.R
import com.ellelin.accompany.agent.ui.plan.AddOrUpdatePlanActivity
import com.renmetor.apis.data.entity.response.TomatoTarget
import dialogs.DialogParams
import toast.ToastUtils

/**
 * Case 1: the plan editor's input dialog for its target list: a new target (null) is added; a given
 * one is renamed, or deleted when its text is emptied; an empty new target is refused.
 */
class LongPressAction(private val case: Int, private val activity: AddOrUpdatePlanActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (case != 1) return
        // Nothing is shown while the activity has no plan rule controller.
        val controller = activity.planRuleController ?: return
        // A non-null value that is not a TomatoTarget throws ClassCastException here.
        val target = value as TomatoTarget?
        val dialog = DialogParams.of(activity, R.layout.agent_dialog_input_target, R.id.cl_root)
        val edit = dialog.findViewById<EditText>(R.id.et)
        // The title tells adding from editing; a null target puts null text into the field,
        // leaving it empty.
        dialog.findViewById<TextView>(R.id.tv_title)?.setText(if (target == null) R.string.agent_add_target else R.string.agent_update_target)
        edit?.setText(target?.target)
        dialog.findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.btn_add)?.setOnClickListener {
            val text = edit?.text?.toString()?.trim().orEmpty()
            // The checks for an existing target come first, so emptying an existing target deletes
            // it instead of being refused. For example, target "Read" with text "" is deleted, and
            // with text " Run " it is renamed to "Run".
            when {
                target != null && text.isEmpty() -> controller.deleteTarget?.invoke(target)
                target != null -> controller.renameTarget?.invoke(target, text)
                // Returning here skips dismiss, so the dialog stays open for another try.
                text.isEmpty() -> return@setOnClickListener ToastUtils.show(R.string.agent_target_is_empty)
                else -> controller.addTarget?.invoke(text)
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
