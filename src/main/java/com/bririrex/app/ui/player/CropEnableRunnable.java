/*
 * Posted from DownloadStatusListener's update callback for low-resolution files, right after
 * thumbnail scrolling is re-enabled; it restores the finish image, enables seeking and clears crop
 * progress and text.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;

class CropEnableRunnable implements Runnable {

    final DownloadStatusListener listener;

    CropEnableRunnable(DownloadStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.confirmCropButton.setImageResource(R.drawable.ic_liveplayer_finish_clip_yes);
        listener.owner.cropSeekBar.setSeekEnable(true);
        listener.owner.cropSeekBar.setCropProgress(0);
        listener.owner.cropSeekBar.setCropProgressText(null);
    }
}
