/*
 * Cancel action of a settings screen confirm dialog. It only dismisses the dialog and leaves the
 * screen and the device as they were.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;

    DialogCancelClickListener(NvtDevSettingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
