/*
 * Advances progress by adding interval to doneBytes on each run and reports it to the activity
 * until totalBytes is reached.
 */
package com.bririrex.app.ui.third.nvt;

import java.util.TimerTask;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class ProgressTimerTask extends TimerTask {
    final NvtDevSettingActivity activity;
    final FileProgress info;
    final long interval;
    boolean finished = false;

    ProgressTimerTask(NvtDevSettingActivity deviceSet2Activity, FileProgress fileProgressInfo, long interval) {
        this.activity = deviceSet2Activity;
        this.info = fileProgressInfo;
        this.interval = interval;
    }

    public void run() {
        info.doneBytes += this.interval;
        // E.g. total 1000, interval 300: runs report 300, 600 and 900; the fourth clamps to 1000
        // and calls onSuccess once; the next run cancels countdownTimer.
        if (info.doneBytes < info.totalBytes) {
            activity.onProgress(info.doneBytes);
        } else {
            info.doneBytes = info.totalBytes;
            if (this.finished) {
                activity.countdownTimer.cancel();
            } else {
                this.finished = true;
                activity.onSuccess("");
            }
        }

    }
}
