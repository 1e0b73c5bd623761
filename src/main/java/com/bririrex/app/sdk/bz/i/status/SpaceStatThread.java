/*
 * Background job that measures the app root directory and publishes the size into
 * StorageInfo.cachedSpace.
 */
package com.bririrex.app.sdk.bz.i.status;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.FileUtils;

import java.io.File;

/**
 * 空间状态线程
 */
final class SpaceStatThread extends Thread {
    SpaceStatThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        File file = new File(GlobalConfig.appRootDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        StorageInfo.cachedSpace = FileUtils.getDirSize(file);
        // Clearing the flag lets StorageInfo.startStatThread launch the next measurement; while it
        // is true, no new thread is started.
        StorageInfo.refreshing = false;
    }
}
