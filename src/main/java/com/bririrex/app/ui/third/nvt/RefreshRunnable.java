/*
 * Hides the activity's action views and then refreshes its device state, in that order, when run.
 */
package com.bririrex.app.ui.third.nvt;

class RefreshRunnable implements Runnable {
    final NvtDevSettingActivity activity;

    RefreshRunnable(NvtDevSettingActivity deviceSet2Activity) {
        this.activity = deviceSet2Activity;
    }

    public void run() {
        activity.hideActionViews();
        activity.refreshDeviceState();
    }
}
