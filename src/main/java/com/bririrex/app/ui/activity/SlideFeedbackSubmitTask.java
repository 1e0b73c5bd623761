/*
 * Submits feedback text in the background, with a loading dialog around the work. onPreExecute
 * shows the dialog at 10 on the UI thread, and submitFeedback passes the text to the feedback
 * manager with false. onFeedbackResult closes the dialog. On code 0 it toasts success and finishes
 * the activity; on any other code it toasts failure.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

/**
 * 提交反馈。
 */
class SlideFeedbackSubmitTask extends AsyncTask<Object, Void, Integer> {
    final SlideFeedbackActivity activity;
    final String text;
    LoadingDialog dialog = null;

    SlideFeedbackSubmitTask(SlideFeedbackActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return submitFeedback(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onFeedbackResult(result);
    }

    @Override
    protected void onPreExecute() {
        dialog = LoadingDialog.show(activity, activity.getResources().getString(R.string.commit_loading));
        dialog.setProgress(10);
    }

    protected Integer submitFeedback(Object... params) {
        return SdkManager.getInstance().feedbackManager.submitFeedback(text, false);
    }

    protected void onFeedbackResult(Integer errCode) {
        // The dialog reference is cleared after closing, so a second call does not dismiss it
        // again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (errCode == 0) {
            ToastUtil.showShort(R.string.fd_msg_feedback_succ);
            activity.finish();
        } else
            ToastUtil.showShort(R.string.fd_msg_feedback_fail);
    }
}
