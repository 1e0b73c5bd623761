/*
 * On each timer tick, advances a FileProgress by period and reports it to the settings activity
 * through onProgress, the listener the upload reports to. On reaching totalBytes it calls
 * onSuccess once and cancels the timer on the next tick.
 */
package com.bririrex.app.ui.activity;

import java.util.TimerTask;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class ProgressTimerTask extends TimerTask {

    final DeviceSettingActivity activity;

    final FileProgress progress;

    final long period;

    boolean finished = false;

    ProgressTimerTask(DeviceSettingActivity activity, FileProgress progress, long period) {
        this.activity = activity;
        this.progress = progress;
        this.period = period;
    }

    @Override
    public void run() {

        this.progress.doneBytes += this.period;

        // Stop task
        if (this.progress.doneBytes >= this.progress.totalBytes) {

            this.progress.doneBytes = this.progress.totalBytes;
            // For example, with totalBytes 100, period 30 and a start of 15, the ticks give 45,
            // 75, then 100 with onSuccess, then the cancel.
            if (this.finished) {
                this.activity.updateTimer.cancel();
            } else {
                this.finished = true;
                this.activity.onSuccess("");
            }
        } else
            this.activity.onProgress(this.progress.doneBytes);
    }
}
