/*
 * A static mutable list. The class only holds it and cannot be instantiated.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

/** Hooks the modules add at their onCreate; ActivityNavigator.postInit runs them once Koin has started. */
public final class ModuleRegistry {
    public static final List<Runnable> hooks = new ArrayList<>();

    private ModuleRegistry() {
    }
}
