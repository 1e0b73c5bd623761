/*
 * As a Runnable it can be posted for later. It reads the list from the SDK singleton when it runs,
 * not when it is created.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;

/**
 * Passes the repeater's plane list (planeInfo.repeatList) to onWifiListReceived.
 */
class DeviceSearchRunnable implements Runnable {
    final DeviceSearchActivity activity;

    DeviceSearchRunnable(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onWifiListReceived(SdkManager.getInstance().planeManager.planeInfo.repeatList);
    }
}
