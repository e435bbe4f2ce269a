/*
 * An LRU bitmap cache that weighs each entry by its pixel memory in kilobytes, so maxSize counts
 * kilobytes.
 */
package app.core;

import android.graphics.Bitmap;

public class BitmapCache extends androidx.collection.LruCache<String, Bitmap> {
    public BitmapCache(BitmapLoader loader, int maxSize) {
        super(maxSize);
    }

    // entry size in KB
    @Override
    public int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
