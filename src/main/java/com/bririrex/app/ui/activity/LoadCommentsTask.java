/*
 * Fetches comments for the activity's rootStoryId in the background and merges them into
 * activity.comments without duplicates, keeping the list sorted. On the main thread it then
 * updates the adapter, the empty-text label and the pull-to-refresh state. An initial load calls
 * listComments for page 1, size 10. A later load calls listSubComments with the id of the last
 * comment held.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.Collections;
import java.util.List;

class LoadCommentsTask extends AsyncTask {
  final boolean initialLoad;
  final OnroadTravelDetailActivity activity;

  LoadCommentsTask(OnroadTravelDetailActivity activity, boolean initialLoad) {
    this.activity = activity;
    this.initialLoad = initialLoad;
  }

  protected List<ResComment> loadComments(Object... params) {
    List<ResComment> result;
    if (initialLoad) {
      result = SdkManager.getInstance().userManager.paiyouqManager.listComments(activity.rootStoryId, 1, 10);
    } else {
      // lastId is -1 when no comments are held; otherwise it is the id of the last entry in the
      // sorted list.
      long lastId = (activity.comments != null && activity.comments.size() > 0)
                    ? activity.comments.get(activity.comments.size() - 1).id : -1;
      result =
          SdkManager.getInstance().userManager.paiyouqManager.listSubComments(lastId, activity.rootStoryId, 1, 10);
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadComments(params);
  }

  protected void onCommentsLoaded(List<ResComment> result) {
    if (result != null && result.size() > 0) {
      activity.listAdapter.notifyDataSetInvalidated();
      for (ResComment comment : result) {
        // contains relies on ResComment equality, so a comment already held is not added twice.
        if (!activity.comments.contains(comment)) {
          activity.comments.add(comment);
        }
      }
      if (activity.comments.size() > 0) {
        Collections.sort(activity.comments);
      }
      activity.listAdapter.notifyDataSetChanged();
      // Only load-more calls advance commentPage, and only when the total is a multiple of 10. For
      // example, 20 comments held advances it and 25 does not. It is capped at 10.
      if (!initialLoad && activity.comments.size() % 10 == 0) {
        activity.commentPage++;
        if (activity.commentPage >= 10) {
          // 评论页数上限为10
          activity.commentPage = 10;
        }
      }
    } else if (result == null) {
      ToastUtil.showLong(R.string.network_unreachable);
    }
    if (activity.comments.size() <= 0) {
      activity.emptyCommentText.setText(activity.getString(R.string.vod_road_no_pinglun));
      activity.emptyCommentText.setVisibility(View.VISIBLE);
    } else {
      activity.emptyCommentText.setVisibility(View.GONE);
    }
    activity.refreshListView.onRefreshComplete();
  }

  @Override
  protected void onPostExecute(Object result) {
    onCommentsLoaded((List<ResComment>) result);
  }
}
