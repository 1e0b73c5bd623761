package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;

/**
 * Passes the current planeManager state info to updateState.
 */
class DeviceSearchRunnable implements Runnable {
    final DeviceSearchActivity activity;

    DeviceSearchRunnable(DeviceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateState(SdkManager.getInstance().planeManager.state.info);
    }
}
