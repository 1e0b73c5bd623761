package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

/**
 * Starts uploading the firmware to the device, passing the activity as the transfer listener,
 * then shows a progress dialog.
 */
class ConfirmActionListener implements View.OnClickListener {

    final DeviceSettingActivity activity;

    final MessageCancelDialog dialog;

    ConfirmActionListener(DeviceSettingActivity activity, MessageCancelDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        SdkManager.getInstance().downloadManager.uploadDeviceFw(this.activity.device, this.activity);
        this.dialog.dismiss();
        this.activity.showProgressDialog();
    }
}
