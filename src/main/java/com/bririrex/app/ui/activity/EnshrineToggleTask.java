/*
 * Toggles the current user's enshrine mark on a Resfrag. doInBackground removes the mark when
 * enshrineByMe is set and otherwise sends a new ResEnshrine for the frag id. On a 0 result the
 * frag's count and flag are updated locally and the activity's count text and icon are redrawn.
 * Any other code shows a failure toast. The flag is read again in onPostExecute to pick the
 * direction of the count change.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.connect.ToastUtil;

class EnshrineToggleTask extends AsyncTask<Object, Void, Integer> {
    final OnroadDetailActivity activity;
    final Resfrag resfrag;

    EnshrineToggleTask(OnroadDetailActivity a, Resfrag f) {
        this.activity = a;
        this.resfrag = f;
    }

    protected Integer doInBackground(Object... params) {
        if (this.resfrag.enshrineByMe) {
            return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.enshrine(null, false, this.resfrag.id));
        }
        ResEnshrine enshrine = new ResEnshrine();
        enshrine.fragId = this.resfrag.id;
        return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.enshrine(enshrine, true, this.resfrag.id));
    }

    protected void onPostExecute(Integer result) {
        if (result.intValue() == 0) {
            // The flag still holds its pre-toggle value here, so true means the mark was just
            // removed: count 5 with enshrineByMe true becomes 4 with the flag false.
            if (this.resfrag.enshrineByMe) {
                this.resfrag.enshrineCount--;
            } else {
                this.resfrag.enshrineCount++;
            }
            this.resfrag.enshrineByMe = !this.resfrag.enshrineByMe;
            this.activity.enshrineCountText.setText(String.valueOf(this.resfrag.enshrineCount));
            // The on icon also shows for a local frag whose isEnshrine() is true, even when
            // enshrineByMe is now false.
            if (this.resfrag.enshrineByMe || (this.resfrag.isLocalResFrag() && this.resfrag.isEnshrine())) {
                this.activity.enshrineIcon.setImageResource(R.drawable.detail_enshrine_toggle_on);
            } else {
                this.activity.enshrineIcon.setImageResource(R.drawable.detail_enshrine_icon);
            }
            return;
        }
        ToastUtil.showLong(R.string.default_failed_tip);
    }
}
