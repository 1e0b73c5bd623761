/*
 * Confirm-button listener for MessageCancelDialog that sets confirmed, calls the onConfirm hook,
 * then calls dismiss, which only queues the close.
 */
package com.bririrex.app.ui.widget.dialog;

import android.view.View;

/** 确定按键监听者 */
class MessageDialogConfirmListener implements View.OnClickListener {
    final MessageCancelDialog dialog;

    MessageDialogConfirmListener(MessageCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        dialog.onConfirm();
        dialog.dismiss();
    }
}
