/*
 * Timer task that, on each run, sends an app-wide broadcast with action
 * "vyou_action_name_ui_process_live" and the live extra set to true; UiLiveTimer schedules it.
 */
package com.bririrex.app.ui.service;

import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.sync.SyncConfig;

import java.util.TimerTask;

final class LiveBroadcastTask extends TimerTask {
    @Override
    public void run() {
        Intent broadcastIntent = new Intent("vyou_action_name_ui_process_live");
        broadcastIntent.putExtra(SyncConfig.EXTRA_LIVE, true);
        VApplication.getContext().sendBroadcast(broadcastIntent);
    }
}
