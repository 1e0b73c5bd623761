/*
 * Sends a points sync for the fragment's user in the background, behind a loading dialog with a
 * timeout of 15. On the main thread it dismisses the dialog. A result of 0 sends message 1 to the
 * fragment's handler, and any other result shows a long error toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

class PointRequestTask extends AsyncTask<Object, Integer, Integer> {
    final UserPointFragment fragment;

    PointRequestTask(UserPointFragment fragment) {
        this.fragment = fragment;
    }

    protected Integer sendPointRequest(Object... params) {
        return SdkManager.getInstance().userManager.syncPoints(fragment.user);// 向服务器发送签到请求
    }

    protected void handleRequestResult(Integer result) {
        // When the fragment is hidden or detached, the task returns at once and does not dismiss
        // the dialog.
        if (!fragment.isVisible() || fragment.getActivity() == null) {
            return;
        }
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            // Clearing the reference keeps a later result from dismissing the same dialog twice.
            fragment.loadingDialog = null;
        }
        if (result == 0) {
            fragment.handler.sendEmptyMessage(1);
        } else {
            ToastUtil.showLong(2131100550);
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return sendPointRequest(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleRequestResult(result);
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingDialog = LoadingDialog.createDialog(fragment.getActivity(), fragment.getString(R.string.user_crop_loading));
        fragment.loadingDialog
                .setTimeout(15);
    }
}
