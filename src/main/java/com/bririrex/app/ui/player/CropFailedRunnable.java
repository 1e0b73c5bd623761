/*
 * Posted when a low-resolution file is synced, after the saved-photo toast; it returns the crop
 * controls to their idle look: finish image on confirm, seeking enabled, zero progress, no text.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;

class CropFailedRunnable implements Runnable {

    final DownloadStatusListener listener;

    CropFailedRunnable(DownloadStatusListener listener) {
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
