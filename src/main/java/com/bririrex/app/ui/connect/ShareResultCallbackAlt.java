/*
 * Network check callback used by shareUris for multi-file shares. It shows the prepared dialog
 * once a connection is reported. It shows a loading notice while waiting and a failure toast if
 * the connection fails.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * 多文件分享的连接结果回调
 */
class ShareResultCallbackAlt implements WifiCallback {
    final ShareManager owner;
    final OnekeyShare shareDialog;
    final Context context;

    ShareResultCallbackAlt(ShareManager owner, OnekeyShare shareDialog, Context context) {
        this.owner = owner;
        this.shareDialog = shareDialog;
        this.context = context;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public boolean checkConnection(boolean conn, boolean manualCancel) {
        // When connected it shows the dialog on the manager's context and returns true. Otherwise
        // it shows a loading dialog with duration 25 and returns false.
        if (conn) {
            shareDialog.show(owner.context);
        }
        else {
            String msg = context.getString(R.string.app_check_connect_camera);
            LoadingDialog.show(context, msg).setDuration(25);
        }
        return conn;
    }

    @Override
    public void onResult(int result) {
    }

    @Override
    public void onConnectionResult(boolean conn, boolean timeout) {
        // The loading dialog is dismissed first in both outcomes, so it never stays over the share
        // dialog or the toast.
        LoadingDialog.dismissInstance();
        if (conn) {
            shareDialog.show(owner.context);
        }
        else {
            ToastUtil.showShort(R.string.app_share_to_cloud_failed);
        }
    }
}
