package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;

/**
 * Sets hasDevices from whether the task list is empty and redraws the tab strip.
 */
class MainRefreshRunnable implements Runnable {
    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SdkManager.getInstance().taskMgr.taskList.size() > 0) {
            activity.hasDevices = true;
            activity.tabStrip.refresh();
        } else {
            activity.hasDevices = false;
            activity.tabStrip.refresh();
        }
    }
}
