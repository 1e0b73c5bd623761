/*
 * Reports filesystem totals for the external storage root through StatFs and keeps a static,
 * shared cache of the app root directory's size. getSpaceSize fills that cache on the calling
 * thread, or a SpaceStatThread fills it in the background. The refreshing flag keeps
 * startStatThread from launching another thread until the running one clears it. getUsedBytes
 * combines both sources.
 */
package com.bririrex.app.sdk.bz.i.status;

import android.os.StatFs;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 磁盘空间信息
 */
public class StorageInfo {
    private long totalBytes;
    private long availableBytes;
    static long cachedSpace;
    static boolean refreshing = false;

    public StorageInfo() {
        updateStats();
        startStatThread();
    }

    public static long getSpaceSize(boolean refresh) {
        long result;
        // A forced refresh or an empty cache is measured on the calling thread. Otherwise the
        // cached figure is returned at once and a background recount is started, so the value can
        // lag one measurement behind.
        if (refresh || cachedSpace <= 0) {
            File file = new File(GlobalConfig.appRootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            cachedSpace = FileUtils.getDirSize(file);
            result = cachedSpace;
        } else {
            startStatThread();
            result = cachedSpace;
        }
        return result;
    }

    private void updateStats() {
        StatFs fs = new StatFs(GlobalConfig.externalStorageRoot);
        long totalBlocks = fs.getBlockCount();
        long availableBlocks = fs.getAvailableBlocks();
        long blockSize = fs.getBlockSize();

        // The block counts are held as long, so the product is computed in long: 1000 blocks of
        // 4096 bytes give 4096000 bytes.
        totalBytes = totalBlocks * blockSize;
        availableBytes = availableBlocks * blockSize;
    }

    private static void startStatThread() {
        if (!refreshing) {
            refreshing = true;
            new SpaceStatThread("statis_app_store_space_thread").start();
        }
    }

    /**
     * 有没有足够的空间
     *
     * @param needSpace 需要的空间大小
     */
    public boolean hasEnoughSpace(long needSpace) {
        refresh();
        // needSpace is compared in MiB against available space; it returns true when needSpace is
        // less than or equal to what is available.
        return needSpace <= getAvailableBytes() / 1024L / 1024L;
    }

    /**
     * 有没有存储空间
     */
    public boolean hasStorage() {
        return totalBytes != 0;
    }

    /**
     * 剩余空间
     */
    public long getAvailableBytes() {
        return availableBytes;
    }

    /**
     * 总空间大小
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    // 使用空间
    public long getUsedBytes() {
        // With a total of 100, 40 available and an app directory of 10, the result is 50. A zero
        // total returns 0.
        return !hasStorage() ? 0 : totalBytes - availableBytes - getSpaceSize(false);
    }

    public void refresh() {
        updateStats();
    }

}
