/*
 * Implementations receive the Application to run start-up work that waits for the user's
 * agreement.
 */
package delegate;

import android.app.Application;

/**
 * The application's post-consent start-up.
 */
public interface AppDelegate {
   void onUserAgreedPrivacyPolicy(Application app);
}
