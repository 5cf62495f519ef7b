/*
 * Passes the voice chooser's layout to its screen through two public final fields set once in the
 * constructor; getRoot returns rootView, while clRoot names the sheet.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** user_activity_choose_voice: the sheet (cl_root), which is also the root and the voice pages' container. */
public final class ChooseVoiceBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout clRoot;

    public ChooseVoiceBinding(ConstraintLayout rootView, ConstraintLayout clRoot) {
        this.rootView = rootView;
        this.clRoot = clRoot;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
