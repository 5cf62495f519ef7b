/*
 * Wraps the given MMKV instance in one MMKVPreference under the key userState.
 */
package store;

import com.tencent.mmkv.MMKV;

import prefs.MMKVPreference;

/**
 * The saved user state: one JSON string in the given MMKV instance.
 */
public class MmkvStore {
   public final MMKVPreference preference;

   public MmkvStore(MMKV mmkv) {
      this.preference = new MMKVPreference("userState", mmkv, 0);
   }
}
