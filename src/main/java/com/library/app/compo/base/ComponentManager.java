/*
 * Holds the application's components and turns each Application lifecycle callback into an action
 * object. That action is applied to every registered component in list order. The no-argument
 * constructor starts with three fixed components, while the list constructor copies a supplied
 * list instead. Further components can be added later through the inherited register methods, as
 * BaseComponentsApplication does from the manifest.
 */
package com.library.app.compo.base;

import action.ManagerDispatchAction;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import component.ApplicationLifecycleAction;
import component.Component;
import component.ComponentAction;

import com.library.app.compo.base.utils.ComponentContainer;
import com.ellelin.accompany.agent.app.AgentComponent;
import com.ellelin.accompany.home.app.HomeComponent;
import com.ellelin.accompany.user.app.UserComponent;

import java.util.Iterator;
import java.util.List;

import memory.TrimMemoryAction;

@Keep
public class ComponentManager extends ComponentContainer {
   /**
    * The order of these calls is the order in which dispatch reaches the components.
    */
   public ComponentManager() {
      this.register(new HomeComponent());
      this.register(new UserComponent());
      this.register(new AgentComponent());
   }

   public ComponentManager(List<Component> components) {
      super(components);
   }

   public void attachBaseContext(@NonNull Application application, @NonNull Context base) {
      this.dispatch(new ManagerDispatchAction(this, application, base, 12));
   }

   /**
    * Walks the live list from getComponents, so an action must not register or unregister
    * components while it runs, or the ArrayList iterator throws ConcurrentModificationException. A
    * null list is skipped.
    */
   public void dispatch(@NonNull ComponentAction action) {
      List<Component> components = this.getComponents();
      if (components != null) {
         Iterator<Component> iterator = components.iterator();

         while(iterator.hasNext()) {
            Component component = iterator.next();
            action.apply(component);
         }
      }

   }

   public void onConfigurationChanged(@NonNull Application application, @NonNull Configuration newConfig) {
      this.dispatch(new ManagerDispatchAction(this, application, newConfig, 13));
   }

   public void onCreate(@NonNull Application application) {
      this.dispatch(new ApplicationLifecycleAction(application, 0));
   }

   public void onLowMemory(@NonNull Application application) {
      this.dispatch(new ApplicationLifecycleAction(application, 1));
   }

   public void onTerminate(@NonNull Application application) {
      this.dispatch(new ApplicationLifecycleAction(application, 2));
   }

   public void onTrimMemory(@NonNull Application application, int level) {
      this.dispatch(new TrimMemoryAction(level, this, application));
   }
}
