/*
 * TimerTask that samples total received bytes and stores a per-second rate text in the controller.
 * Each run stores its sample as the next baseline, and the task cancels the timer once the
 * controls are hidden.
 */
package com.bririrex.app.ui.player;

import android.net.TrafficStats;

import com.bririrex.app.sdk.utils.FileUtils;

import java.util.TimerTask;

 class TrafficTimerTask extends TimerTask {
    final LiveMediaController2 owner;

    TrafficTimerTask(LiveMediaController2 owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        long newRxBytes = TrafficStats.getTotalRxBytes();
        long currentTime = System.currentTimeMillis();
        // No rate is computed on the first sample or when no time has passed. For example,
        // 2,000,000 bytes over 2000 ms gives 1,000,000 bytes per second, which FileUtils formats
        // with "/S" appended.
        if (0 != owner.lastRxBytes && (currentTime - owner.lastRxTime) != 0) {
            long speed = (newRxBytes - owner.lastRxBytes) * 1000
                    / (currentTime - owner.lastRxTime);
            owner.speedText = FileUtils.formatFileSize(speed) + "/S";
        }
        owner.lastRxBytes = newRxBytes;
        owner.lastRxTime = currentTime;

        if (!owner.isOsdShowing()) {
            if (owner.rxTimer != null) {
                owner.rxTimer.cancel();
                owner.rxTimer = null;
            }
        }
    }
}
