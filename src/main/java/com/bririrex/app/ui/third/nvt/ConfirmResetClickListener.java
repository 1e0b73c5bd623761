/*
 * Confirm handler that starts the firmware upload for the activity's device, closes the dialog and
 * shows the activity's updating dialog; the upload call takes the activity as its second argument.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class ConfirmResetClickListener implements View.OnClickListener {

    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;

    ConfirmResetClickListener(NvtDevSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SdkManager.getInstance().downloadManager.uploadDeviceFw(activity.device, activity);
        dialog.dismiss();
        activity.showUpdatingDialog();
    }
}
