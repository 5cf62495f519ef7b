/*
 * Holds a screen's flags: fixOrientation defaults to on, and screenOptions stays null until
 * assigned.
 */
package screen;

/**
 * Per-activity state of the base screen.
 */
public class ActivityDelegate {
   /** Drop fixed orientations where the platform would crash on them (see OrientationCompat). */
   public boolean fixOrientation = true;
   public ScreenOptions screenOptions;

   public ActivityDelegate(int flags) {
   }
}
