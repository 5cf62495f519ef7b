/*
 * Both buttons dismiss the dialog first. Agreeing writes true under agreedPrivacyPolicy in the
 * DefaultMMKV instance and lets the AppDelegate run its post-consent setup with the application.
 * It then calls the splash's setupData with null.
 */
package privacy;

import android.app.Application;
import android.view.View;

import cache.MmkvCache;

import com.ellelin.accompany.ui.splash.SplashActivity;

import delegate.AppDelegate;

import dialog.PrivacyPolicyDialog;

import prefs.MMKVPreference;

/**
 * Case 0 refuse: the app closes. Case 1 agree: the consent is saved, the post-consent start-up runs and
 * the splash carries on as on a launch with consent given.
 */
public final class PolicyDialogClickListener implements View.OnClickListener {
    private final PrivacyPolicyDialog dialog;
    private final SplashActivity activity;
    private final int type;

    public PolicyDialogClickListener(PrivacyPolicyDialog dialog, SplashActivity activity, int type) {
        this.dialog = dialog;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (type == 0) {
            activity.finish();
            return;
        }
        // The consent is stored before onUserAgreedPrivacyPolicy, so it is already saved when that
        // setup runs.
        new MMKVPreference("agreedPrivacyPolicy", MmkvCache.instances.get("DefaultMMKV"), 0).set(Boolean.TRUE);
        Application app = activity.getApplication();
        ((AppDelegate) app).onUserAgreedPrivacyPolicy(app);
        activity.setupData(null);
    }
}
