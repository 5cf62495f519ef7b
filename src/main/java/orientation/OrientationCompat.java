/*
 * Works around the Android 8.0 crash for translucent or floating activities that fix their
 * orientation. needsFix tells whether the activity is affected, and fix clears the orientation the
 * activity requested. fix does not check the version or the theme itself.
 */
package orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" for a translucent or
 * floating activity with a fixed orientation: there the requested orientation is dropped.
 */
public final class OrientationCompat {
   private OrientationCompat() {
   }

   public static boolean needsFix(Activity activity) {
      // Only API 26 exactly counts; every other version returns false at once.
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
         return false;
      }
      TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
            android.R.attr.windowIsFloating});
      // Indexes 0 and 1 follow the order of the attribute array above.
      boolean translucentOrFloating = a.getBoolean(0, false) || a.getBoolean(1, false);
      a.recycle();
      return translucentOrFloating;
   }

   public static void fix(Activity activity) {
      try {
         // The private mActivityInfo field is read by reflection. If the field is missing or not
         // accessible, the exception is printed and the orientation stays as it was.
         Field field = Activity.class.getDeclaredField("mActivityInfo");
         field.setAccessible(true);
         ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
