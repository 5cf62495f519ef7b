/*
 * An implementation says, for each activity, whether it applies, and apply changes the given
 * window.
 */
package loader;

import android.app.Activity;
import android.view.Window;

/**
 * Lets a screen's window use the display cutout (notch) area where the device has one.
 */
public interface AttrLoader {
   boolean isSupported(Activity activity);

   void apply(Window window);
}
