/*
 * Extends StorageInfo with the sizes of the image and video directories and a usable figure that
 * subtracts a caller-set reserve from the available space. updateStats must be called to fill
 * these fields; until then they are 0.
 */
package com.bririrex.app.sdk.bz.i.status;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 存储使用情况
 */
public class StorageUsage extends StorageInfo {
    public long firstPathSpace = 0;
    public long secondPathSpace = 0;
    public long totalSize = 0;
    /**
     * @fields availableSpace : 可用空间
     */
    private long availableSpace = 0;
    /**
     * @fields reservedSize : 预留空间
     */
    public long reservedSize = 0;

    private long getCacheSpace() {
        File file = new File(GlobalConfig.imgDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getDirSize(file);
    }

    private long getDataSpace() {
        File file = new File(GlobalConfig.videoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FileUtils.getDirSize(file);
    }

    public void updateStats() {
        this.firstPathSpace = this.getCacheSpace();
        this.secondPathSpace = this.getDataSpace();
        // Takes the available bytes captured by the parent's last StatFs query, made at
        // construction or by refresh. This method does not query the filesystem again.
        availableSpace = this.getAvailableBytes();
    }

    /**
     * 剩余空间
     */
    public long getUsableBytes() {
        long usableBytes = availableSpace - reservedSize;
        // The result is clamped at zero: 500 available with a reserve of 800 gives 0, not a
        // negative number.
        return usableBytes <= 0 ? 0 : usableBytes;
    }

    /**
     * 文件系统分区可用空间
     */
    public long getFreeSpace() {
        return availableSpace;
    }

    /**
     * 剩余空间（以921600字节为单位）
     */
    public long getUsableSpaceKb() {
        // For example, 1843200 usable bytes give 2; any remainder is truncated.
        return getUsableBytes() / 921600L;
    }

    /**
     * 剩余空间（以8192000字节为单位）
     */
    public long getUsableSpaceMb() {
        return getUsableBytes() / 8192000L;
    }
}
