/*
 * Maps each of the three UI broadcast actions onto a DownloadFlags setter on the service. A
 * connect-device broadcast carrying true also cancels any scheduled download check; any other
 * action is ignored.
 */
package com.bririrex.app.sdk.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UiStatusReceiver extends BroadcastReceiver {
    final BgProcessService service;
    UiStatusReceiver(BgProcessService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("vyou_action_name_ui_process_live".equals(action)) {
            // getExtras() must be non-null for the handled actions; a missing boolean reads as
            // false.
            boolean live = intent.getExtras().getBoolean(SyncConfig.EXTRA_LIVE);
            service.uiStateMgr.setRunning(live);
        } else if ("vyou_action_name_ui_process_connect_dev".equals(action)) {
            boolean connecting = intent.getExtras().getBoolean(SyncConfig.EXTRA_CONNECT_DEV);
            service.uiStateMgr.setPending(connecting);
            // Only a true connect flag cancels scheduling; false updates the flag but does not
            // restart the alarm.
            if (connecting) {
                service.cancelTask2();
            }
        }  else if ("vyou_action_name_ui_process_download".equals(action)) {
            boolean download = intent.getExtras().getBoolean(SyncConfig.EXTRA_DOWNLOAD);
            service.uiStateMgr.setPaused(download);
        }
    }
}
