/*
 * Runs on the manager's executor to stop the file's current download and restart it from the given
 * byte position.
 */
package com.bririrex.app.sdk.utils.decoder.cache;

class DownloadTask implements Runnable {

    final CacheFile cacheFile;
    final long position;

    DownloadTask(CacheFile cacheFile, long position) {
        this.cacheFile = cacheFile;
        this.position = position;
    }

    @Override
    public void run() {
        cacheFile.stopDownload();
        cacheFile.startDownload(position);
    }
}
