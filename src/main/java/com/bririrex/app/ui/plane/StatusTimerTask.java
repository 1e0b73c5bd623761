/*
 * On each run, refreshes the owner's connection state while the device reports online, and
 * otherwise has the SDK data manager mark it disconnected.
 */
package com.bririrex.app.ui.plane;

import com.bririrex.app.sdk.SdkManager;

import java.util.TimerTask;

class StatusTimerTask extends TimerTask {
    final PlaneLiveMediaCtrller owner;

    StatusTimerTask(PlaneLiveMediaCtrller ctrller) { owner = ctrller; }

    @Override
    public void run() {
        if (owner.device.isOnLine) {
            owner.updateConnection();
        } else {
            SdkManager.getInstance().dataManager.markDisconnected(owner.device);
        }
    }
}
