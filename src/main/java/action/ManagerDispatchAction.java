/*
 * Forwards one application lifecycle callback to each component it is applied to, with type
 * choosing the call and how the stored argument is cast.
 */
package action;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.library.app.compo.base.ComponentManager;

import component.Component;
import component.ComponentAction;

/**
 * Case 12 attachBaseContext, 13 onConfigurationChanged.
 */
public final class ManagerDispatchAction implements ComponentAction {
   private final ComponentManager manager;
   private final Application application;
   private final Object argument;
   private final int type;

   public ManagerDispatchAction(ComponentManager manager, Application application, Object argument, int type) {
      this.manager = manager;
      this.application = application;
      this.argument = argument;
      this.type = type;
   }

   @Override
   public void apply(Component component) {
      // Any type other than 12 is treated as onConfigurationChanged, so the argument must then be
      // a Configuration or the cast throws.
      if (type == 12) {
         component.attachBaseContext(application, (Context) argument);
      } else {
         component.onConfigurationChanged(application, (Configuration) argument);
      }
   }
}
