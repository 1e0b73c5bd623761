/*
 * Signs a user in on a background thread while a loading dialog is shown. When the account
 * changes, it clears two cached lists. The result code then picks a toast and decides whether the
 * logon screen closes.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.imagecache.CacheManager;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class LogonTask extends AsyncTask<Object, String, Integer> {
    final LogonActivity activity;
    final User user;

    LogonTask(LogonActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return doLogon(params);
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        onLogonResult(returnCode);
    }

    @Override
    protected void onPreExecute() {
        activity.loadingDialog = LoadingDialog.create(activity.getSafeContext(), activity.getString(R.string.logging));
        // The dialog is created before the background step starts, and onLogonResult dismisses it.
        activity.loadingDialog.setTimeout(10);
    }

    protected Integer doLogon(Object... params) {
        // The current user is read before doLogin, so the comparison below is against the account
        // that was current before this attempt.
        User tmpUser = SdkManager.getInstance().userMgr.getCurrentUser();
        int ret = SdkManager.getInstance().userMgr.doLogin(user);
        // The caches are cleared only when a user was already present and the login names differ;
        // a first login clears nothing.
        if (tmpUser != null && !user.loginName.equals(tmpUser.loginName)) {
            CacheManager.getInstance().clearList("cache_obj_mine_enshrine");
            CacheManager.getInstance().clearList("cache_obj_mine_share_activity");
        }

        return ret;
    }

    protected void onLogonResult(Integer returnCode) {
        // If the screen is finishing or not resumed, the method returns at once and the dialog is
        // not dismissed here.
        if (activity.isFinishing() || !activity.isResumed()) {
            return;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // Code 0 closes the screen. 65541 and 65543 each show their own message, and any other
        // code shows the generic failure text. Only success finishes the activity.
        if (returnCode == 0) {
            ToastUtil.makeToast(activity, R.string.login_success, Toast.LENGTH_LONG).dismiss();
            activity.finish();
        }
        else if (65541 == returnCode) {
            ToastUtil.makeToast(activity, R.string.login_password_error, Toast.LENGTH_LONG).dismiss();
        }
        else if (65543 == returnCode) {
            ToastUtil.makeToast(activity, R.string.login_account_nbull, Toast.LENGTH_LONG).dismiss();
        }
        else {
            ToastUtil.makeToast(activity, R.string.login_failed, Toast.LENGTH_LONG).dismiss();
        }
    }
}
