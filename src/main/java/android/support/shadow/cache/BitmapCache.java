/*
 * Process-wide, string-keyed bitmap cache over a BitmapLruCache; getInstance creates the shared
 * instance lazily with double-checked locking.
 */
package android.support.shadow.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class BitmapCache {

    private static BitmapCache instance;
    private BitmapLruCache cache;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public BitmapCache() {
        //最多 200MB = 200 * 1024 * 1024
        long min = Math.min(Runtime.getRuntime().maxMemory() / 8, 1024 * 1024 * 200);
        int max = (int) min;
        cache = new BitmapLruCache(max);
    }

    public Bitmap get(String key) {
        if (key == null) return null;
        return cache.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        cache.put(key, bitmap);
    }

}
