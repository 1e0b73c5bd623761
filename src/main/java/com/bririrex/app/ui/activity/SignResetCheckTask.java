/*
 * Runs an input check for SignResetActivity off the UI thread and handles its result on the UI
 * thread. doInBackground delegates to checkInput, and onPostExecute passes the returned code to
 * onCheckResult.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 找回密码输入检查。
 */
class SignResetCheckTask extends AsyncTask<Object, Void, Integer> {
    final SignResetActivity activity;

    SignResetCheckTask(SignResetActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return checkInput(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onCheckResult(result);
    }

    protected Integer checkInput(Object... params) {
        activity.loginNameInput.getText().toString().trim();

        return Integer.valueOf(0);
    }

    protected void onCheckResult(Integer errorCode) {
        // Zero means the check passed and nothing happens. Any other code resets the activity's
        // countdown to 0 and calls ToastUtil with the check-failure string.
        if (errorCode != 0) {
            // 输入错误
            activity.countdownSeconds = 0;
            ToastUtil.makeToast(activity, R.string.sre_errhint_req_check_fail, Toast.LENGTH_LONG)
                    .dismiss();
        }
    }
}
