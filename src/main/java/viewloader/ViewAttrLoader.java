/*
 * Checks and applies device-specific display-cutout support through reflection, as an AttrLoader.
 * Type 17 reads a system property and, when applied, adds extra window flags. Any other type asks
 * a feature class and applies nothing.
 */
package viewloader;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Method;

import loader.AttrLoader;

/**
 * Case 17: Xiaomi's notch (system property ro.miui.notch); 18: Vivo's notch feature.
 */
public final class ViewAttrLoader implements AttrLoader {
   private final int type;

   public ViewAttrLoader(int type) {
      this.type = type;
   }

   @Override
   public boolean isSupported(Activity activity) {
      // Every reflection failure, such as a class or method that does not exist on the device or
      // an unexpected return type, counts as unsupported.
      try {
         if (type == 17) {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // getInt returns the default 0 when the property is unset, so only a stored 1 means
            // supported.
            return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
         }
         Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
         // isFeatureSupport is static, so Method.invoke ignores the Class object passed as its
         // receiver.
         return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(feature, 0x20);
      } catch (Throwable e) {
         return false;
      }
   }

   @Override
   public void apply(Window window) {
      if (type == 17) {
         try {
            // Xiaomi: draw into the notch in portrait and landscape.
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            // Any failure is swallowed, so on a device without this Window method the window stays
            // as it was.
            addExtraFlags.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
         } catch (Throwable ignored) {
         }
      }
   }
}
