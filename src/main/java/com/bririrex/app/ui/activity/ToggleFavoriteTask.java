/*
 * Toggles the user's favorite on activity.travelFrag. The background step calls
 * paiyouqManager.favorite either to remove (null, false) or to add (a new ResFav with fragId
 * rootStoryId, true). The main-thread step applies the change locally only when the result is 0.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.ui.connect.ToastUtil;

class ToggleFavoriteTask extends AsyncTask {
  final OnroadTravelDetailActivity activity;

  ToggleFavoriteTask(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  protected Integer toggleFavorite(Object... params) {
    Integer result;
    if (activity.travelFrag.favByMe) {
      result = SdkManager.getInstance().userManager.paiyouqManager.favorite(null, false, activity.rootStoryId);
    } else {
      ResFav favorite = new ResFav();
      favorite.fragId = activity.rootStoryId;
      result = SdkManager.getInstance().userManager.paiyouqManager.favorite(favorite, true, activity.rootStoryId);
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return toggleFavorite(params);
  }

  protected void onToggleFavoriteResult(Integer result) {
    if (result == 0) {
      // The count moves opposite to the old favByMe: for example, 5 with favByMe true becomes 4
      // with the blank heart. Unlike the enshrine icon, there is no separate local-frag case.
      if (activity.travelFrag.favByMe) {
        activity.travelFrag.favCount--;
      } else {
        activity.travelFrag.favCount++;
      }
      activity.travelFrag.favByMe = !activity.travelFrag.favByMe;
      activity.favCountText.setText(String.valueOf(activity.travelFrag.favCount));
      if (activity.travelFrag.favByMe) {
        activity.favIcon.setImageResource(R.drawable.ic_heart);
      } else {
        activity.favIcon.setImageResource(R.drawable.ic_heart_blank);
      }
    } else {
      ToastUtil.showLong(R.string.network_unreachable);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    onToggleFavoriteResult((Integer) result);
  }
}
