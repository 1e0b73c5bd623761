/*
 * Background task that calls resfragApi.refreshFrag with the activity's rootStoryId. On the main
 * thread it either marks travelFrag deleted and closes the activity, or shows a failure toast. It
 * reaches the activity through its DeleteTravelClickListener parent.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 删除旅途线程
 */
class DeleteTravelTask extends AsyncTask {
  final DeleteTravelClickListener parent;

  DeleteTravelTask(DeleteTravelClickListener parent) {
    this.parent = parent;
  }

  protected Integer deleteTravel(Object... params) {
    // refreshFrag sends the DELETE for the story; 0 means success, any other value is failure.
    return SdkManager.getInstance().userManager.paiyouqManager.resfragApi.refreshFrag(parent.activity.rootStoryId);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return deleteTravel(params);
  }

  protected void onDeleteTravelResult(Integer result) {
    if (result == 0) {
      // The flag is set on the shared travelFrag before finish(), and the success toast comes
      // after.
      parent.activity.travelFrag.isDeleted = true;
      parent.activity.finish();
      ToastUtil.showShort(R.string.route_delete_success);
    } else {
      ToastUtil.showShort(R.string.route_delete_fail);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    onDeleteTravelResult((Integer) result);
  }
}
