/*
 * Confirm handler that closes its dialog and starts FormatDeviceTask; the task later reads
 * activity and view from this listener to pick which activity handler gets that view.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class FormatDeviceClickListener implements View.OnClickListener {
    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;
    final View view;

    FormatDeviceClickListener(NvtDevSettingActivity activity, ConfirmDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SystemUtils.executeTask(new FormatDeviceTask(this));
    }
}
