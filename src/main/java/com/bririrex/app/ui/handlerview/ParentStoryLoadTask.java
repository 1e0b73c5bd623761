/*
 * Fetches the parent story of a Resfrag through the SDK's paiyouq manager off the UI thread, using
 * the Resfrag's parentStoryId. On the UI thread it fills the row holder it was given: it shows the
 * parent layout, tags the title with the parent's id, and sets the title text when one exists.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

class ParentStoryLoadTask extends AsyncTask<Void, Void, Resfrag> {
    /****************
     * 外部类实例
     ******************/
    final OnRoadCategoryView categoryView;
    /********
     * 其它成员
     ********/
    final Resfrag resfrag;
    final ItemViewHolder holder;


    /**
     * The holder and resfrag are captured at creation, and the result is written to that holder
     * when the task finishes.
     */
    ParentStoryLoadTask(OnRoadCategoryView _categoryView, Resfrag resfrag, ItemViewHolder holder) {
        categoryView = _categoryView;
        this.resfrag = resfrag;
        this.holder = holder;
    }


    protected Resfrag loadResfragInBackground(Void... params) {
        try {
            // Request errors are logged and treated as no parent, which hides the parent layout.
            return SdkManager.getInstance().userManager.paiyouqManager.getResfrag(resfrag.parentStoryId).value;
        } catch (Exception e) {
            Logger.error("OnRoadCategoryView", e);
            return null;
        }
    }


    protected void showResfrag(Resfrag result) {
        if (result != null) {
            holder.parentStoryLayout.setVisibility(View.VISIBLE);
            // The parent's id is stored as a Long tag on the title view, so it can be read back
            // from the view later.
            holder.parentStoryTitle.setTag(Long.valueOf(result.id));
            // An empty or missing title leaves the view's current text unchanged.
            if (!StringUtils.isEmpty(result.title)) {
                holder.parentStoryTitle.setText(result.title);
            }
        } else {
            holder.parentStoryLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected Resfrag doInBackground(Void... params) {
        return loadResfragInBackground(params);
    }


    @Override
    protected void onPostExecute(Resfrag result) {
        showResfrag(result);
    }
}
