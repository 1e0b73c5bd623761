/*
 * Runs MessageCancelDialog updates queued as numbered messages. Code 0 sets the message text, 1
 * confirm clickability, 2 dismiss, 3 show and 4 progress from arg1; the last two clear the tag
 * first.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * 窗口消息处理器
 */
class MessageDialogHandler extends Handler {
    final MessageCancelDialog dialog;

    MessageDialogHandler(MessageCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                dialog.messageView.setText((String) msg.obj);
                break;
            case 3:
                ConfirmDialog.clearTag("waiting_cancel_dlg");
                dialog.superShow();
                break;
            case 2:
                dialog.superDismiss();
                break;
            case 1:
                // Unlike the input dialog's handler, there is no catch here, so a null or
                // non-Boolean obj throws on the handler's thread.
                dialog.confirmButton.setClickable((Boolean) msg.obj);
                break;
            case 4:
                ConfirmDialog.clearTag("waiting_cancel_dlg");
                dialog.superSetProgress(msg.arg1);
                break;
        }
    }
}
