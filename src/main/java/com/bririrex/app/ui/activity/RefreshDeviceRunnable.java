/*
 * Refreshes the settings screen's row visibility, then queries the repeater info, in that order.
 */
package com.bririrex.app.ui.activity;

class RefreshDeviceRunnable implements Runnable {

    final DeviceSettingActivity activity;

    RefreshDeviceRunnable(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateVisibility();
        this.activity.queryRepeaterInfo();
    }
}
