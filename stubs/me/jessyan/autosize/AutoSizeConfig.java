/*
 * Stand-in for the AndroidAutoSize library (me.jessyan.autosize), which no registry serves: the design size
 * comes from the manifest meta-data design_width_in_dp / design_height_in_dp, as the library reads it.
 */
package me.jessyan.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AutoSizeConfig {
   private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
   private int designWidthInDp;
   private int designHeightInDp;
   private boolean baseOnWidth = true;
   private boolean vertical = true;
   private boolean stop = true;

   public static AutoSizeConfig getInstance() {
      return INSTANCE;
   }

   /** Reads the design size from the manifest and starts adapting. */
   public AutoSizeConfig init(Context context) {
      try {
         ApplicationInfo info = context.getPackageManager()
               .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
         Bundle metaData = info.metaData;
         if (metaData != null) {
            designWidthInDp = metaData.getInt("design_width_in_dp", 0);
            designHeightInDp = metaData.getInt("design_height_in_dp", 0);
         }
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      // The library's init also registers activity lifecycle callbacks that adapt each activity's
      // density, but this stub only records the design size and sets the stop flag.
      stop = designWidthInDp <= 0 || designHeightInDp <= 0;
      return this;
   }

   public boolean isStop() {
      return stop;
   }

   public boolean isBaseOnWidth() {
      return baseOnWidth;
   }

   public boolean isVertical() {
      return vertical;
   }

   public int getDesignWidthInDp() {
      return designWidthInDp;
   }

   public int getDesignHeightInDp() {
      return designHeightInDp;
   }
}
