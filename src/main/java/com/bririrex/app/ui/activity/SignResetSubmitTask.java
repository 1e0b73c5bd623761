/*
 * Submits a registration for SignResetActivity on a background thread and applies the returned
 * code on the UI thread. submitRegist chooses email or phone registration by product type, and on
 * the phone path it also creates the user. onSubmitResult closes the loading dialog and finishes
 * the activity on code 0. Otherwise it reports the error on the matching field or as a toast, and
 * every failure resets the activity's countdownSeconds to 0.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 找回密码提交。
 */
class SignResetSubmitTask extends AsyncTask<Object, Void, Integer> {
    final SignResetActivity activity;
    final User user;

    SignResetSubmitTask(SignResetActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return submitRegist(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onSubmitResult(result);
    }

    /**
     * Returns 0 on success or the SDK's error code otherwise. On the phone path, createUser runs
     * only after registerByPhone returns 0, with loginName set to the phone number first, and
     * createUser's code then becomes the result.
     */
    protected Integer submitRegist(Object... params) {
        int errorCount = 0;
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            errorCount = SdkManager.getInstance().userManager.registerByEmail(user.email,
                    user.plainPassword, user.vcode);
        } else {
            errorCount = SdkManager.getInstance().userManager.registerByPhone(user.phoneNo,
                    user.plainPassword, user.vcode);
            if (errorCount == 0) {
                user.loginName = user.phoneNo;
                return SdkManager.getInstance().userManager.createUser(user);
            }
        }

        return errorCount;
    }

    protected void onSubmitResult(Integer errorCode) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        // On success with Custom_NE, the entered email and password are put on the activity's own
        // intent and returned with RESULT_OK before the activity finishes. Other products finish
        // without setting a result.
        if (errorCode == 0) {
            if (GlobalConfig.productType == ProductType.Custom_NE) {
                ToastUtil.makeToast(activity, R.string.reg_succ, Toast.LENGTH_SHORT).dismiss();
                // 自动登录返回给前一个activity
                Intent intent = activity.getIntent();
                intent.putExtra("regist_email", activity.loginNameInput.getText().toString());
                intent.putExtra("regist_pwd", activity.passwordInput.getText().toString());
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        } else if (65539 == errorCode) {
            // 验证码有误
            activity.countdownSeconds = 0;
            activity.titleTextView.requestFocus();
            activity.titleTextView.setError(activity.getString(R.string.sre_errhint_req_vcode));
        } else if (65540 == errorCode) {
            // 用户不存在
            activity.countdownSeconds = 0;
            activity.loginNameInput.requestFocus();
            activity.loginNameInput.setError(activity.getString(R.string.lg_errhint_invalid_account));
        } else {
            // 提交失败
            activity.countdownSeconds = 0;
            ToastUtil.makeToast(activity, R.string.sre_errhint_submit_fail, Toast.LENGTH_LONG)
                    .dismiss();
        }
    }
}
