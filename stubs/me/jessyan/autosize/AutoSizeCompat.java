/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which no registry serves: scales the
 * resources' density so that the design size in dp fills the screen's width or height.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
   private AutoSizeCompat() {
   }

   public static void autoConvertDensityBaseOnWidth(Resources resources, float designWidthInDp) {
      convert(resources, designWidthInDp, true);
   }

   public static void autoConvertDensityBaseOnHeight(Resources resources, float designHeightInDp) {
      convert(resources, designHeightInDp, false);
   }

   private static void convert(Resources resources, float designSize, boolean baseOnWidth) {
      if (designSize <= 0) {
         throw new IllegalArgumentException("design size must be > 0");
      }
      DisplayMetrics metrics = resources.getDisplayMetrics();
      int screenSize = baseOnWidth ? metrics.widthPixels : metrics.heightPixels;
      float density = screenSize / designSize;
      float fontScale = metrics.scaledDensity / metrics.density;
      metrics.density = density;
      metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
      metrics.scaledDensity = density * fontScale;
   }
}
