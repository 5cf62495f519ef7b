/*
 * Combines a small path router, which opens activities by class name, with the app's start-up
 * steps: preInit runs before the components are created and postInit after them. preInit starts
 * MMKV, empties the shared store cache and the activity list, and registers the activity-stack
 * callbacks. postInit runs the module hooks. Then, if consent is recorded in the default MMKV
 * store, it calls the application's post-consent start-up.
 */
package navigation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import appstate.ActivityStack;

import cache.MmkvCache;

import com.tencent.mmkv.MMKV;

import delegate.AppDelegate;

import prefs.MMKVPreference;

import registry.ModuleRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start-up steps around the components' onCreate.
 */
public final class ActivityNavigator {
   /** The router's paths (as the code names them) and their activities, by class name. */
   private static final Map<String, String> ROUTES = new HashMap<>();

   static {
      ROUTES.put("/user_page/login", "com.ellelin.accompany.user.ui.login.QuickLoginActivity");
      ROUTES.put("/user_page/member_center", "com.ellelin.accompany.user.ui.vip.MemberCenterActivity");
   }

   /** For the activities' Companion objects (MemberCenter, EndorphinChangeLog), which nothing calls. */
   public ActivityNavigator(int type, int flags) {
   }

   /** The router: opens the activity of a path with the bundle as its extras; an unknown path opens nothing. */
   public static void navigate(Context context, String path, Bundle extras) {
      String activity = ROUTES.get(path);
      // A path missing from ROUTES is ignored silently.
      if (activity == null) {
         return;
      }
      Intent intent = new Intent().setClassName(context, activity);
      if (extras != null) {
         intent.putExtras(extras);
      }
      // A context that is not an activity, such as the application, has no task to start into, so
      // Android requires FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   /** Before the components: storage and the activity stack. */
   public static void preInit(Application app) {
      MMKV.initialize(app);
      MmkvCache.instances.clear();
      ActivityStack.activities.clear();
      app.registerActivityLifecycleCallbacks(new ActivityStack());
   }

   /** After the components and Koin: once the privacy policy is agreed, the post-consent start-up runs. */
   public static void postInit(Application app) {
      // The modules' start-up hooks, once Koin has started.
      for (Runnable hook : ModuleRegistry.hooks) {
         hook.run();
      }
      // Emptying the list keeps a hook that has already run from running again if postInit is
      // called twice.
      ModuleRegistry.hooks.clear();
      // The default store is cached under its id, so code that reads MmkvCache gets this same
      // instance.
      MMKV mmkv = MmkvCache.instances.get("DefaultMMKV");
      if (mmkv == null) {
         mmkv = MMKV.mmkvWithID("DefaultMMKV");
         MmkvCache.instances.put("DefaultMMKV", mmkv);
      }
      // The flag defaults to false, so with no stored consent the post-consent start-up is
      // skipped. The application must be an AppDelegate, or the cast fails.
      if ((Boolean) new MMKVPreference("agreedPrivacyPolicy", mmkv, 0).get(Boolean.FALSE)) {
         ((AppDelegate) app).onUserAgreedPrivacyPolicy(app);
      }
   }
}
