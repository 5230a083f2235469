/*
 * LruCache of bitmaps that measures entries with getByteCount, so maxSize is a byte budget;
 * subclasses can override sizeOfBitmap to change that measure.
 */
package android.support.shadow.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {

    @Override protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
