/*
 * Is the contract each app module implements so that the application's lifecycle can be fanned out
 * to it; every hook also receives the Application, and a ComponentAction chooses which hook one
 * dispatch calls.
 */
package component;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * One module of the app; the ComponentManager forwards the application's lifecycle to each.
 */
public interface Component {
   void attachBaseContext(Application application, Context base);

   void onConfigurationChanged(Application application, Configuration newConfig);

   void onCreate(Application application);

   void onLowMemory(Application application);

   void onTerminate(Application application);

   void onTrimMemory(Application application, int level);

   void onUserAgreedPrivacyPolicy(Application application);
}
