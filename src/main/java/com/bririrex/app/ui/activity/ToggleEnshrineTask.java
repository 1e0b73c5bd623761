/*
 * Flips the current user's enshrine state for the given Resfrag. The background step calls
 * paiyouqManager.enshrine either to remove (null object, false) or to add (a new ResEnshrine for
 * rootStoryId, true). The main-thread step updates the count, the flag and the star icon only when
 * the call returns 0.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;

class ToggleEnshrineTask extends AsyncTask {
  final Resfrag frag;
  final OnroadTravelDetailActivity activity;

  ToggleEnshrineTask(OnroadTravelDetailActivity activity, Resfrag frag) {
    this.activity = activity;
    this.frag = frag;
  }

  protected Integer toggleEnshrine(Object... params) {
    Integer result;
    // The flag is read here but flipped only after a 0 result, so until then it still holds the
    // state before the toggle.
    if (frag.enshrineByMe) {
      result = SdkManager.getInstance().userManager.paiyouqManager.enshrine(null, false, activity.rootStoryId);
    } else {
      ResEnshrine enshrine = new ResEnshrine();
      enshrine.fragId = activity.rootStoryId;
      result = SdkManager.getInstance().userManager.paiyouqManager.enshrine(enshrine, true, activity.rootStoryId);
    }
    return result;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return toggleEnshrine(params);
  }

  protected void onToggleEnshrineResult(Integer result) {
    if (result == 0) {
      if (frag.enshrineByMe) {
        frag.enshrineCount--;
      } else {
        frag.enshrineCount++;
      }
      frag.enshrineByMe = !frag.enshrineByMe;
      activity.enshrineCountText.setText(String.valueOf(frag.enshrineCount));
      // Example: count 3 with enshrineByMe false becomes 4 with a filled star. The filled star
      // also shows for a local frag whose isEnshrine() is true.
      if (frag.enshrineByMe || (frag.isLocalResFrag() && frag.isEnshrine())) {
        activity.enshrineIcon.setImageResource(R.drawable.ic_star);
      } else {
        activity.enshrineIcon.setImageResource(R.drawable.ic_star_blank);
      }
    } else {
      ToastUtil.showLong(R.string.network_unreachable);
    }
  }

  @Override
  protected void onPostExecute(Object result) {
    onToggleEnshrineResult((Integer) result);
  }
}
