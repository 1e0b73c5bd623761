/*
 * Reacts to Wi-Fi connection outcomes by driving the shared LoadingDialog. On success,
 * checkConnection starts a version check through the download manager. In either case it shows the
 * fetch-list or login-fail message at 40 progress and returns the result unchanged.
 * onConnectionResult either closes the dialog with a failure toast or updates its message.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

final class SlideAboutAccountCallback implements WifiCallback {
    final Activity activity;

    SlideAboutAccountCallback(Activity activity) {
        this.activity = activity;
    }

    public void onResult(int errorCode) {
    }

    public boolean isConnecting() {
        return false;
    }

    public boolean checkConnection(boolean result, boolean switched) {
        String msg = activity.getString(R.string.device_dialog_fetch_device_list);
        if (result) {
            // 加载文件列表
            SdkManager.getInstance().downloadManager.checkVersion();
        } else
            msg = activity.getString(R.string.device_dialog_login_fail);
        // Open confirm dialogs are closed first, so the loading dialog is the only dialog shown,
        // whether the connection succeeded or failed.
        ConfirmDialog.dismissAll();
        LoadingDialog.show(activity, msg).setProgress(40);
        return result;
    }

    public void onConnectionResult(boolean result, boolean switched) {
        if (!result) {
            LoadingDialog.dismissInstance();
            ToastUtil.showShort(R.string.connect_fail);
        } else {
            LoadingDialog.updateMessage(activity.getString(R.string.device_dialog_fetch_device_list));
        }
    }
}
