/*
 * Confirm-button listener for InputCancelDialog that marks it confirmed, runs its onConfirm hook,
 * then dismisses it, in that order.
 */
package com.bririrex.app.ui.widget.dialog;

import android.view.View;

/** 确定按键监听者 */
class InputDialogConfirmListener implements View.OnClickListener {
    final InputCancelDialog dialog;

    InputDialogConfirmListener(InputCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmed = true;
        dialog.onConfirm();
        dialog.dismiss();
    }
}
