package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * Loads the parent story. Any SdkException is turned into null, which hides the parent row.
 */
class ParentStoryLoadTask extends AsyncTask<Object, Void, Resfrag> {
    final OnroadDetailActivity activity;

    ParentStoryLoadTask(OnroadDetailActivity a) {
        this.activity = a;
    }

    protected Resfrag doInBackground(Object... params) {
        try {
            return SdkManager.getInstance().userManager.paiyouqService.resfragService.getResfrag(this.activity.resfrag.parentStoryId);
        } catch (SdkException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Resfrag parent) {
        if (parent != null) {
            // Writes the id the server returned back into parentStoryId.
            this.activity.resfrag.parentStoryId = parent.id;
            this.activity.parentStoryLayout.setVisibility(0);
            if (!StringUtils.isEmpty(parent.title)) {
                this.activity.parentStoryTitle.setText(parent.title);
                return;
            }
            return;
        }
        this.activity.parentStoryLayout.setVisibility(8);
    }
}
