/*
 * Detects and enables drawing into a display cutout, by type. isSupported checks whether the
 * screen has a cutout, and apply sets the window to use it. Type 16 uses the platform API, 17 a
 * vendor class reached by reflection, and any other type a vendor system feature.
 */
package textloader;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

import loader.AttrLoader;

/**
 * Case 16: the platform's cutout API (API 28+); 17: Huawei's notch API; 18: Oppo's notch feature.
 */
public final class TextAttrLoader implements AttrLoader {
   private final int type;

   public TextAttrLoader(int type) {
      this.type = type;
   }

   @Override
   public boolean isSupported(Activity activity) {
      // Any throwable, such as a missing vendor class or method, makes the check report false.
      try {
         switch (type) {
            case 16:
               View decor = activity.getWindow().getDecorView();
               WindowInsets insets = decor.getRootWindowInsets();
               // Root insets are null until the view is attached, so asking too early reports no
               // cutout.
               return insets != null && insets.getDisplayCutout() != null;
            case 17:
               Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
               return (Boolean) util.getMethod("hasNotchInScreen").invoke(util);
            default:
               return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
         }
      } catch (Throwable e) {
         return false;
      }
   }

   @Override
   public void apply(Window window) {
      // The version check guards a field that exists only from API 28; type 16 on older versions
      // does nothing.
      if (type == 16 && Build.VERSION.SDK_INT >= 28) {
         WindowManager.LayoutParams params = window.getAttributes();
         params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
         window.setAttributes(params);
      } else if (type == 17) {
         // Reflection failures are swallowed, leaving the window unchanged.
         try {
            // Huawei: FLAG_NOTCH_SUPPORT through LayoutParamsEx.addHwFlags.
            Class<?> ex = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Object params = ex.getConstructor(WindowManager.LayoutParams.class).newInstance(window.getAttributes());
            Method addHwFlags = ex.getMethod("addHwFlags", int.class);
            addHwFlags.invoke(params, 0x00010000);
         } catch (Throwable ignored) {
         }
      }
   }
}
