/*
 * Confirm action of the device delete dialog. It closes the dialog and the settings screen,
 * removes the device from the in-memory device list, and deletes the device's stored record by
 * bssid.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class DeleteDeviceClickListener implements View.OnClickListener {
    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;

    DeleteDeviceClickListener(NvtDevSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // The screen finishes before the device is removed. The listener still holds the activity,
        // so it can read activity.device afterwards.
        this.activity.finish();
        SdkManager.getInstance().dataManager.getDevices().remove(this.activity.device);
        SdkManager.getInstance().dataManager.deviceStore.deleteByBssid(this.activity.device.bssid);
    }
}
