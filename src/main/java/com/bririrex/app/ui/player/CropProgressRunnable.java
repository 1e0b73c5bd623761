/*
 * Copies a file's progress percentage onto the crop seek bar as value and label, e.g. 42 gives
 * progress 42 and text 42%; DownloadStatusListener posts it from its removal callback for
 * low-resolution files.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class CropProgressRunnable implements Runnable {

    final DownloadStatusListener listener;
    final FileProgress status;

    CropProgressRunnable(DownloadStatusListener listener, FileProgress status) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        int p = status.getProgressPercent();
        listener.owner.cropSeekBar.setCropProgress(p);
        listener.owner.cropSeekBar.setCropProgressText(p + "%");
    }
}
