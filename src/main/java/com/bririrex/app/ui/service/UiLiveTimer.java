/*
 * Holds at most one static timer, which sends the live broadcast after 1000 ms and then every
 * SyncConfig.timeoutMs.
 */
package com.bririrex.app.ui.service;

import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.sdk.utils.CancelableTimer;

public class UiLiveTimer {
    public static CancelableTimer liveTimer;
    private static long initialDelayMs = 1000;

    public static void startLiveTimer() {
        LiveBroadcastTask task = new LiveBroadcastTask();
        // Cancelling first stops repeated starts from leaving an earlier timer running.
        stopLiveTimer();
        liveTimer = new CancelableTimer("broadcast_ui_process_live_timer");
        liveTimer.schedule(task, initialDelayMs, SyncConfig.timeoutMs);
    }

    public static void stopLiveTimer() {
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer = null;
        }
    }
}
