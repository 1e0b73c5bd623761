/*
 * Saves the edited nickname of the fragment's user on a background thread and applies the result
 * on the main thread. The fragment's user already holds the new name when the task runs, and the
 * constructor receives the name to fall back to. Success stores the user locally, notifies
 * listeners and tells the fragment it is done. Failure restores the old name and shows a toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;

class NickNameSaveTask extends AsyncTask<Object, Integer, Integer> {
    /**
     * The name written back on failure, so it must be the value from before the edit.
     */
    final String             nickName;
    final UserNickNameFragment fragment;

    NickNameSaveTask(UserNickNameFragment fragment,String nickName) {
        this.fragment = fragment;
        this.nickName = nickName;
    }

    protected Integer saveNickName(Object... params) {
        return SdkManager.getInstance().userManager.modifyUser(fragment.user);
    }

    protected void handleSaveResult(Integer result) {
        // The result is dropped when the activity is gone, finishing or not resumed, so neither
        // the database update nor the restore happens then. The cast assumes the host is an
        // AbsActionbarActivity.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && ((AbsActionbarActivity) fragment.getActivity()).isResumed()) {
            // Zero is the success code from modifyUser. Only then is the local copy updated and
            // listeners notified.
            if (result == 0) {
                // 保存成功，存数据库，通知昵称改变
                SdkManager.getInstance().userManager.userDao.update(fragment.user);
                SdkManager.getInstance().userManager.notifyMessage(655364, fragment.user);
                fragment.onSaveDone();
            } else {
                // 还原
                fragment.user.nickName = nickName;
                ToastUtil.showShort(R.string.common_save_fail);
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return saveNickName(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleSaveResult(result);
    }
}
