/*
 * Moves the crop seek bar to the controller's currentTime each time it runs.
 */
package com.bririrex.app.ui.player;

class ProgressUpdater implements Runnable {

    final LiveMediaController owner;

    ProgressUpdater(LiveMediaController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        owner.cropSeekBar.setProgressByTime(owner.currentTime);
    }
}
