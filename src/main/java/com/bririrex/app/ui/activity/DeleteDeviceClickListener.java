/*
 * Handles the confirm button of the delete dialog. It closes the dialog and returns to
 * MainActivity, then drops the activity's device from the in-memory device list and deletes its
 * stored row by bssid.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteDeviceClickListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    final MessageCancelDialog dialog;

    DeleteDeviceClickListener(DeviceSettingActivity activity, MessageCancelDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity is brought forward and the screens above it,
        // this one included, are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        // remove device directly
        SdkManager.getInstance().dataManager.getDevices().remove(this.activity.device);
        // remove device db
        SdkManager.getInstance().dataManager.deviceStore.deleteByBssid(this.activity.device.bssid);
    }
}
