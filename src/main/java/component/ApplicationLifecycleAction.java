/*
 * Wraps one application lifecycle event as an action the component manager can apply to every
 * component in turn, passing along the Application it was built with.
 */
package component;

import android.app.Application;

/**
 * Case 0 onCreate, 1 onLowMemory, 2 onTerminate.
 */
public final class ApplicationLifecycleAction implements ComponentAction {
   private final Application application;
   private final int type;

   public ApplicationLifecycleAction(Application application, int type) {
      this.application = application;
      this.type = type;
   }

   @Override
   public void apply(Component component) {
      // Any type but 0 or 1, say 7, takes the default branch and calls onTerminate.
      switch (type) {
         case 0:
            component.onCreate(application);
            break;
         case 1:
            component.onLowMemory(application);
            break;
         default:
            component.onTerminate(application);
            break;
      }
   }
}
