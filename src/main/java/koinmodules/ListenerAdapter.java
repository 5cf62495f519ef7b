/*
 * Adapts an Application to ComponentAction: apply passes that application to the component's
 * onUserAgreedPrivacyPolicy. Every component it is applied to gets the same application.
 */
package koinmodules;

import android.app.Application;

import component.Component;
import component.ComponentAction;

/**
 * Case 0: the user agreed to the privacy policy.
 */
public final class ListenerAdapter implements ComponentAction {
   private final int type;
   private final Application application;

   public ListenerAdapter(int type, Application application) {
      this.type = type;
      this.application = application;
   }

   @Override
   public void apply(Component component) {
      component.onUserAgreedPrivacyPolicy(application);
   }
}
