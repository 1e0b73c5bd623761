/*
 * Relays album events to the download screen's handler as messages carrying the FileProgress, so
 * the list work happens in DownloadHandler: update is 4, remove 1, sync 3 and changed 2.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.album.listener.AlbumListener;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class DownloadStatusListener implements AlbumListener {

    final DownloadActivity activity;

    DownloadStatusListener(DownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onAlbumAdd(FileProgress fp) {
    }

    @Override
    public void onAlbumUpdate(FileProgress fp) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(4, fp));
    }

    @Override
    public void onAlbumRemove(FileProgress fp) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, fp));
    }

    @Override
    public void onAlbumSync(FileProgress fp) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3, fp));
    }

    @Override
    public void onAlbumChanged(FileProgress fp) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(2, fp));
    }
}
