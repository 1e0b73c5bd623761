/*
 * Wi-Fi callback for SlideAboutActivity's login step. A successful connection moves on to
 * checkStorageSpace with the switched flag. A failure shows the login-fail loading dialog from
 * checkConnection, or a connect-fail toast from onConnectionResult.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

final class SlideAboutLoginCallback implements WifiCallback {
    final SlideAboutActivity activity;

    SlideAboutLoginCallback(SlideAboutActivity activity) {
        this.activity = activity;
    }

    public void onResult(int errorCode) {
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean checkConnection(boolean result, boolean switched) {
        if (result) {
            // 检查存储空间
            activity.checkStorageSpace(switched);
        } else {
            ConfirmDialog.dismissAll();
            LoadingDialog.show(activity, activity.getString(R.string.device_dialog_login_fail)).setProgress(40);
        }
        return result;
    }

    public void onConnectionResult(boolean result, boolean switched) {
        // The loading dialog is closed before either outcome, so checkStorageSpace starts with no
        // loading dialog left over from the connect step.
        LoadingDialog.dismissInstance();
        if (result) {
            // 检查存储空间
            activity.checkStorageSpace(switched);
        } else
            ToastUtil.showShort(R.string.connect_fail);
    }
}
