/*
 * Resets the owner's crop controls when a low-resolution file change reaches
 * DownloadStatusListener: the confirm button gets its finish image, seeking is re-enabled, and
 * crop progress and text are cleared.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;

class CropCompleteRunnable implements Runnable {

    final DownloadStatusListener listener;

    CropCompleteRunnable(DownloadStatusListener listener) {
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
