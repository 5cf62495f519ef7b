/*
 * Handles QuickLoginActivity's agreement box by hiding the ivWarn view through ViewToggle.
 */
package loginevents;

import android.widget.CompoundButton;

import com.ellelin.accompany.user.ui.login.QuickLoginActivity;

import bindings.QuickLoginBinding;

import visibility.ViewToggle;

/** Case 1: QuickLoginActivity's agreement box; ticking it takes the warning icon away. */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final QuickLoginActivity activity;
    private final int type;

    public CheckedChangeListener(QuickLoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        QuickLoginBinding binding = (QuickLoginBinding) activity.binding;
        // Only a tick hides the icon; unticking leaves it as it is. When there is no binding,
        // nothing happens.
        if (checked && binding != null) ViewToggle.hide(binding.ivWarn);
    }
}
