package appstate;

/**
 * Marks the app's entry screens (the splash and login).
 */
public interface ActivityHooks {
}
