/*
 * Keeps no state, and clear() has an empty body.
 */
package helper;

/**
 * Per-screen helper of the base screen; cleared when the screen is destroyed.
 */
public class ActivityHelper {
   public void clear() {
   }
}
