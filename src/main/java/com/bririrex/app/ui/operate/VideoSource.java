/*
 * A per-url record in VideoOperateMgr: localPath and visible are copied onto a bean bound to that
 * url, with visible becoming its ready flag.
 */
package com.bririrex.app.ui.operate;

public class VideoSource {
    final VideoOperateMgr mgr;
    public String url;
    public String localPath;
    public boolean visible;
    public boolean cacheOnly;

    public VideoSource(VideoOperateMgr mgr, String url, String localPath, boolean visible,
                       boolean cacheOnly) {
        this.mgr = mgr;
        this.url = url;
        this.localPath = localPath;
        this.visible = visible;
        this.cacheOnly = cacheOnly;
    }
}
