package com.bririrex.app.ui.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.VApplication;

import java.io.File;
import java.util.List;

/**
 * Two-level bitmap cache for Volley's ImageLoader: an LRU in memory in front of a disk cache kept
 * in the "thumbnails" folder under the app cache directory.
 */
public class ImageCache implements ImageLoader.ImageCache {
    private static ImageCache instance;

    private LruCache<String,Bitmap> memoryCache;
    public DiskBitmapCache diskCache;
    public File cacheDir = null;
    
    private ImageCache() {
        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final int memClass = ((ActivityManager) VApplication.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        // Use 1/6th of the available memory for this memory cache.
        final int cacheSize = 1024 * 1024 * memClass / 6;

        // The memory budget is counted in bitmap bytes. For example, a memory class of 96 gives
        // 96*1024*1024/6 bytes, which is 16 MB.
        memoryCache = new MemoryBitmapCache(this, cacheSize);
        cacheDir = DiskBitmapCache.getCacheDir(VApplication.getContext(), "thumbnails");
        // The disk budget is 100 times the memory budget, but never less than 50 MB. A 16 MB
        // memory budget gives 1600 MB on disk.
        diskCache = DiskBitmapCache.create(VApplication.getContext(), cacheDir, Math.max(50*1024*1024, 100*cacheSize));
    }
    
    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }
    
    /**
     * call to set the keys whose bitmaps are not recycled when evicted from the memory cache
     */
    public void retainKeys(List<String> retainKeys){
        memoryCache.retainKeys(retainKeys);
    }
    
    /**
     * call to tell the cache to clear its memory cache
     */
    public synchronized void clearMemory() {
        memoryCache.evictAll();
    }
    
    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = memoryCache.get(key);
        // On a memory miss the disk is checked, and a disk hit is put into memory so the next
        // lookup skips decoding.
        if (bitmap == null) {
            bitmap = diskCache.getBitmap(key);
            if(bitmap != null){
                memoryCache.put(key, bitmap);
            }
        }    
        // Memory eviction recycles bitmaps, so a bitmap held here may already be unusable; null
        // makes the loader fetch it again.
        if (bitmap != null) {
            // 这里可能是bitmap已经释放了，继续使用将会报错
            if (bitmap.isRecycled()) {
                bitmap = null;
            } else {
                Log.v("BitmapCache", "get cache:" + key);
            }
        }   
        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // The bitmap is written to both levels, and the disk write compresses it on the calling
        // thread.
        memoryCache.put(key, bitmap);
        diskCache.putBitmap(key, bitmap);
    } 
}
