/*
 * Click handler that passes its stored view, not the clicked one, to handleSwitchClick and then
 * closes the dialog; a null dialog is allowed and just skipped.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class FormatDialogClickListener implements View.OnClickListener {
    final NvtDevSettingActivity activity;
    final ConfirmDialog dialog;
    final View view;

    FormatDialogClickListener(NvtDevSettingActivity activity, View view, ConfirmDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.activity.handleSwitchClick(this.view);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
