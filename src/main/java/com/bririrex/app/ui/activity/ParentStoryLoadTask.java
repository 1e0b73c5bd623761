/*
 * Fetches the Resfrag for activity.frag.parentStoryId in the background. On the UI thread it then
 * shows the parent row with its title, or hides the row.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * Loads the parent story. A failed load (no value) or any exception gives null, which hides
 * the parent row.
 */
class ParentStoryLoadTask extends AsyncTask<Object, Void, Resfrag> {
    final OnroadDetailActivity activity;

    ParentStoryLoadTask(OnroadDetailActivity a) {
        this.activity = a;
    }

    protected Resfrag doInBackground(Object... params) {
        try {
            // A null response makes .value throw, and that is caught here too.
            return SdkManager.getInstance().userManager.paiyouqManager.getResfrag(this.activity.frag.parentStoryId).value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void onPostExecute(Resfrag parent) {
        if (parent != null) {
            // The id returned with the parent is written back onto the current frag.
            this.activity.frag.parentStoryId = parent.id;
            this.activity.storyView.setVisibility(View.VISIBLE);
            // An empty title leaves storyText's earlier text, but the row is still shown.
            if (!StringUtils.isEmpty(parent.title)) {
                this.activity.storyText.setText(parent.title);
                return;
            }
            return;
        }
        this.activity.storyView.setVisibility(View.GONE);
    }
}
