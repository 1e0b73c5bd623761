/*
 * Saves the user after a sex change that the UI already shows. The background step sends the user
 * to the user manager. On result 0 the user is also stored through userDao. Otherwise the old
 * value held in `sex` is restored, the label is reset from sexOptions and a short toast is shown.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class SexUpdateTask extends AsyncTask<Object, Void, Integer> {
    final SexDialogListener listener;
    final int sex;

    SexUpdateTask(SexDialogListener listener, int sex) {
        this.listener = listener;
        this.sex = sex;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return SdkManager.getInstance().userManager.updateUser(listener.activity.user);
    }

    @Override
    protected void onPostExecute(Integer out) { onSexUpdated(out); }

    protected void onSexUpdated(Integer out) {
        if (out == 0) {
            SdkManager.getInstance().userManager.userDao.update(listener.activity.user);
        } else {
            listener.activity.user.sex = sex;
            listener.activity.sexView.setText(listener.activity.sexOptions[listener.activity.user.sex]);
            ToastUtil.showShort(2131099861);
        }
    }
}
