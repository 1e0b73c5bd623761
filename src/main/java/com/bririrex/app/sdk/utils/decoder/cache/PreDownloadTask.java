/*
 * Runs on the executor, queued by streamToSocket near the file end, to call the manager's
 * prefetchNext for this cache file.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

import android.util.Log;

class PreDownloadTask implements Runnable {

    final CacheFile cacheFile;

    PreDownloadTask(CacheFile cacheFile) {
        this.cacheFile = cacheFile;
    }

    @Override
    public void run() {
        Log.v("", "pre download ....");
        cacheFile.manager.prefetchNext(cacheFile);
    }
}
