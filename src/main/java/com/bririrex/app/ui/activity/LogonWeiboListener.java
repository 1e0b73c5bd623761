/*
 * Handles the result of a Weibo authorization. A completed authorization hands its bundle to a
 * background task that fetches the user. A cancellation does nothing. An SDK exception shows its
 * message in a short toast.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class LogonWeiboListener implements WeiboAuthListener {
    final LogonActivity activity;

    LogonWeiboListener(LogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        SystemUtils.executeTask(new LogonWeiboLoginTask(this, values));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtil.makeToast(activity, e.getMessage(), Toast.LENGTH_SHORT).dismiss();
    }
}
