/*
 * Confirm handler that closes its dialog and then starts DeviceInfoTask with this listener,
 * through which the task can reach the activity and dialog.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class ReconnectClickListener implements View.OnClickListener {

    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;

    ReconnectClickListener(NvtDevSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtils.executeTask(new DeviceInfoTask(this));
    }
}
