/*
 * Applies InputCancelDialog updates posted as numbered messages on the looper it was created on.
 * Code 0 sets the text, 1 sets confirm clickability and 2 dismisses; codes 3 and 4 clear the tag
 * before showing or setting progress.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * 窗口消息处理器
 */
class InputDialogHandler extends Handler {
    final InputCancelDialog dialog;

    InputDialogHandler(InputCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception, such as a non-Boolean obj for code 1, is swallowed and the message is
        // dropped; unknown codes do nothing.
        try {
            switch (msg.what) {
                case 0:
                    dialog.inputView.setString((String) msg.obj);
                    break;
                case 3:
                    ConfirmDialog.clearTag("waiting_cancel_dlg");
                    dialog.superShow();
                    break;
                case 2:
                    dialog.superDismiss();
                    break;
                case 1:
                    dialog.confirmButton.setClickable((Boolean) msg.obj);
                    break;
                case 4:
                    ConfirmDialog.clearTag("waiting_cancel_dlg");
                    dialog.superSetProgress(msg.arg1);
                    break;
            }

        } catch (Exception e) {
        }

    }
}
