/*
 * Supplies an empty body for every lifecycle hook, so a subclass overrides only the events it
 * cares about and must itself implement just koinModules.
 */
package component;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.koin.core.module.Module;

import java.util.List;

/**
 * A component that contributes Koin modules; BaseKoinApplication starts Koin with them.
 */
public abstract class ModuleComponent implements Component {
   /**
    * This is the only abstract method, so every concrete component must state its Koin modules
    * even if it handles no lifecycle events.
    */
   public abstract List<Module> koinModules();

   @Override
   public void attachBaseContext(Application application, Context base) {
   }

   @Override
   public void onConfigurationChanged(Application application, Configuration newConfig) {
   }

   @Override
   public void onCreate(Application application) {
   }

   @Override
   public void onLowMemory(Application application) {
   }

   @Override
   public void onTerminate(Application application) {
   }

   @Override
   public void onTrimMemory(Application application, int level) {
   }

   @Override
   public void onUserAgreedPrivacyPolicy(Application application) {
   }
}
