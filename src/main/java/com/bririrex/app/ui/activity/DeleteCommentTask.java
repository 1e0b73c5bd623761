/*
 * Background task that passes one ResComment to likeApi.postComment off the main thread. On the
 * main thread it reacts to the integer result by updating OnroadTravelDetailActivity's comment
 * input and comment list.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.ui.connect.ToastUtil;

class DeleteCommentTask extends AsyncTask {
  final ResComment comment;
  final OnroadTravelDetailActivity activity;

  DeleteCommentTask(OnroadTravelDetailActivity activity, ResComment comment) {
    this.activity = activity;
    this.comment = comment;
  }

  protected Integer deleteComment(Object... params) {
    return SdkManager.getInstance().userManager.paiyouqManager.likeApi.postComment(comment);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return deleteComment(params);
  }

  protected void onDeleteCommentResult(Integer result) {
    // Zero is the success code: the input box is cleared and comments for rootStoryId are loaded
    // again. Any other value only shows a network toast.
    if (result == 0) {
      ToastUtil.showLong(R.string.delete_tip);
      activity.commentInput.setText("");
      activity.loadComments(activity.rootStoryId);
      activity.loadMoreComments(true);
    } else {
      ToastUtil.showLong(R.string.network_unreachable);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    onDeleteCommentResult((Integer) result);
  }
}
