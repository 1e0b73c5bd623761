/*
 * Posts a ResComment through paiyouqManager.addComment off the UI thread, where a result of 0
 * means success. On success it clears the comment box and reloads the frag and the comments. Any
 * other code shows the failure toast and leaves the typed text in place.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class CommentSubmitTask extends AsyncTask<Object, Void, Integer> {
    final OnroadDetailActivity activity;
    final ResComment comment;

    CommentSubmitTask(OnroadDetailActivity a, ResComment c) {
        this.activity = a;
        this.comment = c;
    }

    protected Integer doInBackground(Object... params) {
        return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.addComment(this.comment));
    }

    protected void onPostExecute(Integer result) {
        if (result.intValue() == 0) {
            ToastUtil.showLong(R.string.pyq_frag_add_comment_success);
            // The box is cleared only on success, so a failed post keeps the text for another try.
            this.activity.commentEdit.setText("");
            // Reloads the frag (its comment count) and then the first page, so the new comment
            // appears.
            SystemUtils.executeTask(new ResfragLoadTask(this.activity, this.activity.frag.id));
            this.activity.loadMoreComments(true);
            return;
        }
        ToastUtil.showLong(R.string.default_failed_tip);
    }
}
