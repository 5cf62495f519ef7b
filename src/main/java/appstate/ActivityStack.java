/*
 * Tracks the live activities and how many are currently started, so the app can tell when it
 * leaves the foreground.
 */
package appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, oldest first; kept up to date from the application's lifecycle callbacks.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
   /**
    * Static and shared by all instances. An activity stays in it from creation until it is
    * destroyed.
    */
   public static final List<Activity> activities = new ArrayList<>();
   private int started;

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      activities.add(activity);
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      activities.remove(activity);
   }

   @Override
   public void onActivityStarted(Activity activity) {
      started++;
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // The last started activity stopped: the app went to the background.
      if (--started == 0 && AppHooks.callback != null) {
         AppHooks.callback.run();
      }
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }
}
