/*
 * Sizes entries in bytes as row bytes times height; 400 row bytes by 100 rows counts 40,000.
 */
package com.bririrex.app.ui.imagecache;

import android.graphics.Bitmap;

class MemoryBitmapCache extends LruCache<String, Bitmap> {
    final ImageCache owner;

    MemoryBitmapCache(ImageCache cache, int maxSize) {
        super(maxSize);
        owner = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight();
    }

}
