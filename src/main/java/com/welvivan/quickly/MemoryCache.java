package com.welvivan.quickly;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The in-memory half of ImageDiskCache: bitmaps by key, bounded by their byte size.
 */
public class MemoryCache extends LruCache<String, Bitmap> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
