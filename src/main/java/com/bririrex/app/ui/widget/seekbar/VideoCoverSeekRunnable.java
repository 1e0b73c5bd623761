package com.bririrex.app.ui.widget.seekbar;

/**
 * Posted to move the selector to selectRatio and report the matching time in milliseconds.
 */
class VideoCoverSeekRunnable implements Runnable {
    final VideoCoverSelSeekBar owner;

    VideoCoverSeekRunnable(VideoCoverSelSeekBar bar) {
        this.owner = bar;
    }

    @Override
    public void run() {
        owner.updateSelector(owner.selectRatio);
        if (owner.coverListener != null) {
            // Progress is ratio times duration, e.g. 0.25 of 40000 ms gives 10000.
            owner.coverListener.onCoverProgress(owner.seekBar, (long)(owner.selectRatio * (float)owner.videoDuration), true);
        }

    }
}
