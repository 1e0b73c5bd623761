/*
 * Posted task that reports a VideoCropSeekBar's range as times.
 */
package com.bririrex.app.ui.widget.seekbar;

class VideoCropRunnable implements Runnable {
    final VideoCropSeekBar owner;

    VideoCropRunnable(VideoCropSeekBar bar) {
        this.owner = bar;
    }

    @Override
    public void run() {
        if (owner.cropListener != null) {
            // Each ratio times getVideoTime is truncated to a long; for example, 0.1 and 0.5 of
            // 60000 give 6000 and 30000.
            owner.cropListener.onCropRangeFinished(owner, (long)(owner.leftRatio * (float)owner.getVideoTime()), (long)(owner.rightRatio * (float)owner.getVideoTime()), true);
        }

    }
}
