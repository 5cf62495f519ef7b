/*
 * An Application subclass that passes each lifecycle callback it overrides on to a
 * ComponentManager, and skips all of that passing when the manager is null. In attachBaseContext
 * it first reads the app's manifest meta-data and registers extra components by class name. Only
 * after that does the manager's own attachBaseContext dispatch run. The other callbacks call the
 * platform implementation first and then pass the Application and arguments on.
 */
package com.library.app.compo.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.util.Log;

import component.Component;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaseComponentsApplication extends Application {
   /**
    * Shared by every callback; when null, the overrides only call super.
    */
   public final ComponentManager componentManager;

   public BaseComponentsApplication(ComponentManager componentManager) {
      this.componentManager = componentManager;
   }

   @Override
   public void attachBaseContext(Context base) {
      // Must run first because getPackageManager and getPackageName go through the base context,
      // which is set only once this call returns.
      super.attachBaseContext(base);
      if (this.componentManager != null) {
         try {
            // Register the components declared in the manifest meta-data with the value "app.component".
            BaseBundle bundle = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
               Set<String> keys = bundle.keySet();
               if (keys != null) {
                  if (!keys.isEmpty()) {
                     Log.i("Logger", "Start registering components.");
                     // Seeded with the class names of components the manager already holds, for
                     // example those registered in code. A manifest entry naming one of them is
                     // then not instantiated a second time.
                     Set<String> registeredComponentNames = new HashSet<>();
                     List<Component> components = this.componentManager.getComponents();
                     if (components != null) {
                        Iterator<Component> componentIterator = components.iterator();

                        while(componentIterator.hasNext()) {
                           Component component = componentIterator.next();
                           registeredComponentNames.add(component.getClass().getName());
                        }
                     }

                     int count = 0;
                     Iterator<String> keyIterator = keys.iterator();

                     while(keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Each meta-data key is treated as a fully qualified class name. Keys are
                        // skipped when their value is anything but the exact string app.component,
                        // including any non-string value, and also when the name is already
                        // registered.
                        if (!"app.component".equals(bundle.get(key)) || registeredComponentNames.contains(key)) {
                           continue;
                        }

                        // register(String) returns false when the class cannot be loaded or
                        // instantiated, or is not a Component. In that case neither count nor the
                        // name set changes, so the log reports only successful registrations.
                        if (this.componentManager.register(key)) {
                           ++count;
                           registeredComponentNames.add(key);
                        }
                     }

                     Log.i("Logger", "Registered " + count + " components.");
                  }
               }
            }
         } catch (Exception e) {
            // Any failure, such as the package lookup throwing, is printed and swallowed.
            // Components registered before the failure stay, and the manager still gets
            // attachBaseContext below.
            e.printStackTrace();
         }
      }

      if (this.componentManager != null) {
         // Runs after registration, so components just added from the manifest also receive this
         // dispatch.
         this.componentManager.attachBaseContext(this, base);
      }

   }

   @Override
   public final void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (this.componentManager != null) {
         this.componentManager.onConfigurationChanged(this, newConfig);
      }

   }

   @Override
   public void onCreate() {
      // Unlike the other forwarded callbacks except attachBaseContext, onCreate is not final, so a
      // subclass override must call super to keep components notified.
      super.onCreate();
      if (this.componentManager != null) {
         this.componentManager.onCreate(this);
      }

   }

   @Override
   public final void onLowMemory() {
      super.onLowMemory();
      if (this.componentManager != null) {
         this.componentManager.onLowMemory(this);
      }

   }

   @Override
   public final void onTerminate() {
      super.onTerminate();
      if (this.componentManager != null) {
         this.componentManager.onTerminate(this);
      }

   }

   @Override
   public final void onTrimMemory(int level) {
      super.onTrimMemory(level);
      if (this.componentManager != null) {
         this.componentManager.onTrimMemory(this, level);
      }

   }
}
