package navigation;

import android.app.Application;

import appstate.ActivityStack;

import cache.MmkvCache;

import com.tencent.mmkv.MMKV;

import delegate.AppDelegate;

import prefs.MMKVPreference;

/**
 * The app's start-up steps around the components' onCreate.
 */
public final class ActivityNavigator {
   private ActivityNavigator() {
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
      MMKV mmkv = MmkvCache.instances.get("DefaultMMKV");
      if (mmkv == null) {
         mmkv = MMKV.mmkvWithID("DefaultMMKV");
         MmkvCache.instances.put("DefaultMMKV", mmkv);
      }
      if ((Boolean) new MMKVPreference("agreedPrivacyPolicy", mmkv, 0).get(Boolean.FALSE)) {
         ((AppDelegate) app).onUserAgreedPrivacyPolicy(app);
      }
   }
}
