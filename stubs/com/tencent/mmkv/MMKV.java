/*
 * Stand-in for MMKV (com.tencent:mmkv), whose storage is native code only: each MMKV id is handed on to
 * the SharedPreferences file of that name.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {
   private static Context appContext;
   private final SharedPreferences preferences;

   private MMKV(SharedPreferences preferences) {
      this.preferences = preferences;
   }

   public static String initialize(Context context) {
      appContext = context.getApplicationContext();
      // This path is only reported, and nothing is written under it. Real MMKV keeps its files in
      // that folder.
      return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
   }

   public static MMKV mmkvWithID(String mmapID) {
      if (appContext == null) {
         throw new IllegalStateException("You should Call MMKV.initialize() first.");
      }
      return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
   }

   public boolean containsKey(String key) {
      return preferences.contains(key);
   }

   public boolean encode(String key, boolean value) {
      return preferences.edit().putBoolean(key, value).commit();
   }

   public boolean encode(String key, String value) {
      return preferences.edit().putString(key, value).commit();
   }

   public boolean decodeBool(String key, boolean defaultValue) {
      return preferences.getBoolean(key, defaultValue);
   }

   public String decodeString(String key, String defaultValue) {
      return preferences.getString(key, defaultValue);
   }

   public void removeValueForKey(String key) {
      preferences.edit().remove(key).commit();
   }
}
