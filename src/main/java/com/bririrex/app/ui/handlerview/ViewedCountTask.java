/*
 * Background task that asks the SDK for a resfrag's viewed count. Back on the UI thread, it stores
 * the count on the resfrag and shows it in the row holder, if that holder still displays the
 * position the task was started for.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

class ViewedCountTask extends AsyncTask {
    final Resfrag resfrag;
    final ItemViewHolder holder;
    final int position;

    final OnRoadCategoryView view;

    ViewedCountTask(OnRoadCategoryView view, Resfrag resfrag, ItemViewHolder holder, int position) {
        this.view = view;
        this.resfrag = resfrag;
        this.holder = holder;
        this.position = position;
    }

    protected Long queryViewedCount(Object... params) {
        return SdkManager.getInstance().userManager.paiyouqManager.resfragApi.getFragCount(resfrag.id);
    }

    protected void applyViewedCount(Long count) {
        // A result of -1 counts as no answer and leaves both the resfrag and the row unchanged.
        if (count != -1) {
            resfrag.showViewedCount = count;
            // Holders are reused across rows, so this check keeps a late result from writing into
            // a row that now shows another item.
            if (holder.position == position) {
                holder.viewedCountText.setText(resfrag.showViewedCount + "");
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryViewedCount(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyViewedCount((Long) result);
    }
}
