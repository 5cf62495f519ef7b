/*
 * Wraps a single key of one MMKV instance: get and getOrNull read it, and set writes or removes
 * it. The type of the default passed to get chooses between a Boolean and a String decode. set
 * chooses its encode by the value's type, storing anything that is not a Boolean as its toString.
 */
package prefs;

import com.tencent.mmkv.MMKV;

/**
 * One key of an MMKV instance, holding a Boolean or a String.
 */
public class MMKVPreference {
   public final String key;
   public final MMKV mmkv;

   public MMKVPreference(String key, MMKV mmkv, int flags) {
      this.key = key;
      this.mmkv = mmkv;
   }

   /** The stored value, or defaultValue when the key is absent; its type decides how the value is read. */
   public Object get(Object defaultValue) {
      if (defaultValue instanceof Boolean) {
         return mmkv.decodeBool(key, (Boolean) defaultValue);
      }
      // Any default that is not a Boolean goes through a String cast, so a default of another type
      // throws ClassCastException.
      return mmkv.decodeString(key, (String) defaultValue);
   }

   /** The stored String, or null when the key is absent. */
   public Object getOrNull() {
      return mmkv.containsKey(key) ? mmkv.decodeString(key, null) : null;
   }

   /** Stores the value; null removes the key. */
   public void set(Object value) {
      if (value == null) {
         mmkv.removeValueForKey(key);
      } else if (value instanceof Boolean) {
         mmkv.encode(key, (Boolean) value);
      } else {
         mmkv.encode(key, value.toString());
      }
   }
}
