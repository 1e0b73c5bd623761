/*
 * Confirm button of the delete dialog in OnroadDetailActivity: it closes the dialog and then
 * starts OnroadDeleteTask, which reaches the activity through this listener.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class OnroadDeleteClickListener implements View.OnClickListener {
    final OnroadDetailActivity activity;
    final MessageCancelDialog dialog;

    OnroadDeleteClickListener(OnroadDetailActivity a, MessageCancelDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whether or not the delete later succeeds.
        this.dialog.dismiss();
        SystemUtils.executeTask(new OnroadDeleteTask(this));
    }
}
