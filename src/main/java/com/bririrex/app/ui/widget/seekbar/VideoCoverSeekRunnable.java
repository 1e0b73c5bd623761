package com.bririrex.app.ui.widget.seekbar;

/**
 * Posted to show the time at selectFraction and report the matching time in milliseconds.
 */
class VideoCoverSeekRunnable implements Runnable {
    final VideoCoverSelSeekBar owner;

    VideoCoverSeekRunnable(VideoCoverSelSeekBar bar) {
        this.owner = bar;
    }

    @Override
    public void run() {
        owner.updateTimeText(owner.selectFraction);
        if (owner.seekListener != null) {
            // Progress is ratio times duration, e.g. 0.25 of 40000 ms gives 10000.
            owner.seekListener.onCoverProgress(owner.self, (long)(owner.selectFraction * (float)owner.videoTime), true);
        }

    }
}
