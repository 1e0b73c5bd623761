/*
 * Carries out LoadingDialog2 requests on its own thread by code: 0 sets the message, 1 toggles
 * cancel clickability, 2 dismisses, 3 shows and 4 shows with seconds.
 */
package com.bririrex.app.ui.widget.dialog;

import android.os.Handler;
import android.os.Message;

/**
 * 对话框消息处理器
 */
class LoadingHandler extends Handler{
    final LoadingDialog2 dialog;
    
    LoadingHandler(LoadingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.dialog.messageView.setText((String) msg.obj);
            break;

        case 1:
            this.dialog.cancelButton.setClickable((boolean) (Boolean) msg.obj);
            break;

        case 2:
            this.dialog.dismissSuper();

            break;

        case 3:
            // Before showing, ConfirmDialog.removeDialog is called with the same name that
            // LoadingDialog2's constructor passes to ConfirmDialog.
            ConfirmDialog.removeDialog("waiting_cancel_dlg");
            this.dialog.showSuper();
            break;
            
        case 4:
            ConfirmDialog.removeDialog("waiting_cancel_dlg");
            this.dialog.setProgressSuper(msg.arg1);
            break;

        }
    }
}
