/*
 * Collects nullable window settings and writes them to an activity's window in apply, and the exit
 * animation in applyExit. A Boolean counts only when TRUE and an Integer only when non-null, so an
 * unset field never overrides the window. Later steps in apply win over earlier ones that touch
 * the same setting.
 */
package screen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.library.app.ui.R;

/**
 * Window options of a screen; the base screen sets its defaults in configure and applies them once the
 * content is set. Null leaves the window's own value.
 */
public class ScreenOptions {
   /** Status bar colour. */
   public Integer statusBarColor;
   /** Pad the content by the status bar height. */
   public Boolean paddingStatusBar;
   /** Lay the content out behind the status bar. */
   public Boolean applyImmersive;
   /**
    * Like applyImmersive, its only effect is to make the content draw behind the system bars.
    */
   public Boolean immersive;
   /** Navigation bar colour. */
   public Integer backgroundColor;
   /**
    * Takes precedence over backgroundColor for the navigation bar.
    */
   public Integer navigationBarColor;
   /** Lay the content out behind the system bars. */
   public Boolean fullScreen;
   /**
    * In apply, its only effect is to make the content draw behind the system bars.
    */
   public Boolean translucentWindow;
   /**
    * Applied after statusBarColor, so it overrides that colour.
    */
   public Boolean transparentStatusBar;
   /**
    * TRUE asks for dark status bar icons and FALSE for light ones; null leaves them as they are.
    */
   public Boolean lightStatusBar;
   /** See-through window background. */
   public Boolean transparent;
   /** Hide the status bar. */
   public Boolean enabled;
   /** Slide the screen up when it opens and down when it finishes. */
   public Boolean enterWithAnim;
   public Boolean exitWithAnim;

   public void apply(Activity activity) {
      Window window = activity.getWindow();
      View decor = window.getDecorView();
      if (isSet(fullScreen) || isSet(translucentWindow) || isSet(applyImmersive) || isSet(immersive)) {
         WindowCompat.setDecorFitsSystemWindows(window, false);
      }
      if (statusBarColor != null) {
         window.setStatusBarColor(statusBarColor);
      }
      if (isSet(transparentStatusBar)) {
         window.setStatusBarColor(Color.TRANSPARENT);
      }
      // Example: navigationBarColor null with backgroundColor white paints the navigation bar
      // white.
      Integer navigationColor = navigationBarColor != null ? navigationBarColor : backgroundColor;
      if (navigationColor != null) {
         window.setNavigationBarColor(navigationColor);
      }
      if (isSet(transparent)) {
         window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
      WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decor);
      if (lightStatusBar != null) {
         controller.setAppearanceLightStatusBars(lightStatusBar);
      }
      if (isSet(enabled)) {
         controller.hide(WindowInsetsCompat.Type.statusBars());
      }
      if (isSet(paddingStatusBar)) {
         View content = activity.findViewById(android.R.id.content);
         // Pads only the top and keeps the other paddings, reapplying on every insets change.
         // Returning the insets unconsumed lets child views see them too.
         ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                  v.getPaddingRight(), v.getPaddingBottom());
            return insets;
         });
      }
      if (isSet(enterWithAnim)) {
         // The 0 gives the screen being left no animation.
         activity.overridePendingTransition(R.anim.slide_in_up, 0);
      }
   }

   /** Called by the base screen when it finishes. */
   public void applyExit(Activity activity) {
      if (isSet(exitWithAnim)) {
         activity.overridePendingTransition(0, R.anim.slide_out_down);
      }
   }

   private static boolean isSet(Boolean option) {
      return Boolean.TRUE.equals(option);
   }
}
