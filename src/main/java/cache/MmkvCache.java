/*
 * Keeps one process-wide map from id to MMKV instance; there are no methods, so callers look up
 * and store instances in the map themselves.
 */
package cache;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * MMKV instances by id, so every caller of one id shares one instance.
 */
public final class MmkvCache {
   public static final HashMap<String, MMKV> instances = new HashMap<>();

   private MmkvCache() {
   }
}
