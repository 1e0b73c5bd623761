/*
 * Saves the edited signature (the des field) of the fragment's user in the background. A result of
 * 0 stores the user in the local database and tells the fragment saving is done. Any other result
 * puts the earlier signature back and shows a short failure toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class SignatureSaveTask extends AsyncTask<Object, Integer, Integer> {
    /**
     * The signature from before the edit, written back to the user when the save fails.
     */
    final String               signature;
    final UserSignatureFragment fragment;

    SignatureSaveTask(UserSignatureFragment fragment, String signature) {
        this.fragment = fragment;
        this.signature = signature;
    }

    protected Integer saveSignature(Object... params) {
        return SdkManager.getInstance().userManager.modifyUser(fragment.user);
    }

    protected void handleSignatureResult(Integer result) {
        if (result == 0) {
            // 保存成功
            SdkManager.getInstance().userManager.userDao.update(fragment.user);
            fragment.onSaveDone();
        } else {
            // 还原
            fragment.user.des = signature;
            ToastUtil.showShort(R.string.common_save_fail);
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return saveSignature(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleSignatureResult(result);
    }
}
