package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;

/**
 * Runs on 459009 (new versions found): sets hasDevices from whether the update list of
 * downloadManager is empty and redraws the tab strip.
 */
class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SdkManager.getInstance().downloadManager.updateInfoList.size() > 0) {
            activity.hasDevices = true;
            activity.tabStrip.refresh();
        } else {
            activity.hasDevices = false;
            activity.tabStrip.refresh();
        }
    }
}
