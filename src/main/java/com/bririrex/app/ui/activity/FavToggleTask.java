/*
 * Toggles the current user's favourite on activity.frag. It removes the favourite when favByMe is
 * set and otherwise posts a ResFav carrying the frag id. A 0 result flips favByMe, moves favCount
 * by one and refreshes the count text and icon. Any other code shows the failure toast. The frag
 * is read from the activity at each step rather than held by the task.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.ui.connect.ToastUtil;

class FavToggleTask extends AsyncTask<Object, Void, Integer> {
    final OnroadDetailActivity activity;

    FavToggleTask(OnroadDetailActivity a) {
        this.activity = a;
    }

    protected Integer doInBackground(Object... params) {
        if (this.activity.frag.favByMe) {
            return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.favorite(null, false, this.activity.frag.id));
        }
        ResFav fav = new ResFav();
        fav.fragId = this.activity.frag.id;
        return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.favorite(fav, true, this.activity.frag.id));
    }

    protected void onPostExecute(Integer result) {
        if (result.intValue() == 0) {
            // This check comes before the flip, so true means the favourite was removed: favCount
            // 3 becomes 2.
            if (this.activity.frag.favByMe) {
                this.activity.frag.favCount--;
            } else {
                this.activity.frag.favCount++;
            }
            this.activity.frag.favByMe = !this.activity.frag.favByMe;
            this.activity.favCountText.setText(String.valueOf(this.activity.frag.favCount));
            if (this.activity.frag.favByMe) {
                this.activity.favIcon.setImageResource(R.drawable.detail_fav_toggle_on);
            } else {
                this.activity.favIcon.setImageResource(R.drawable.detail_fav_icon);
            }
            return;
        }
        ToastUtil.showLong(R.string.default_failed_tip);
    }
}
