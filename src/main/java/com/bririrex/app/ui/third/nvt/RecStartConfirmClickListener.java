/*
 * Confirm action of the record start dialog, which the lock button in NvtLiveMediaController
 * opens.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;

import com.bririrex.app.ui.widget.dialog.ConfirmDialog;

class RecStartConfirmClickListener implements View.OnClickListener {
    final NvtLiveMediaController owner;
    final ConfirmDialog dialog;

    RecStartConfirmClickListener(NvtLiveMediaController enclosing, ConfirmDialog confirmDialog) {
        this.owner = enclosing;
        this.dialog = confirmDialog;
    }

    public void onClick(View v) {
        // The start or stop value is read from recordInfo when the user clicks, and then the
        // dialog is dismissed.
        this.owner.startParamTask(13, 0, Integer.valueOf(this.owner.deviceInfo.recordInfo.running ? 0 : 1));
        this.dialog.dismiss();
    }
}
