/*
 * A ComponentAction that forwards a fixed memory-trim level, together with the application, to
 * each component it is applied to. Each component's onTrimMemory decides what to release at that
 * level.
 */
package memory;

import android.app.Application;

import com.library.app.compo.base.ComponentManager;

import component.Component;
import component.ComponentAction;

public final class TrimMemoryAction implements ComponentAction {
   private final int level;
   private final ComponentManager manager;
   private final Application application;

   public TrimMemoryAction(int level, ComponentManager manager, Application application) {
      this.level = level;
      this.manager = manager;
      this.application = application;
   }

   @Override
   public void apply(Component component) {
      component.onTrimMemory(application, level);
   }
}
