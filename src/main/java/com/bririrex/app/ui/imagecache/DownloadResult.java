/*
 * Success flag set by DownloadCompleteListener and read by cacheTrackFile.
 */
package com.bririrex.app.ui.imagecache;

class DownloadResult {
    public boolean success;
    final CacheManager owner;

    public DownloadResult(CacheManager cacheManager) {
        owner = cacheManager;
    }
}
