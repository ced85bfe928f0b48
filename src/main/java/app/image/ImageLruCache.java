/*
 * LRU cache of entries by string key, bounded by total entry size rather than entry count.
 */
package app.image;

import android.util.LruCache;

public class ImageLruCache extends LruCache<String, CacheKeyEntry.Entry> {
    public ImageLruCache(CacheKeyEntry parent, int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, CacheKeyEntry.Entry value) {
        return value.size;
    }
}
