package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 外链详细信息加载任务
 */
class ResfragLoadTask extends AsyncTask{
    final OnroadDetailActivity activity;
    final long resfragId;

    ResfragLoadTask(OnroadDetailActivity activity, long resfragId) {
        this.activity = activity;
        this.resfragId = resfragId;
    }

    protected Result<Resfrag> loadResfrag(Object... params) {
        return SdkManager.getInstance().userManager.paiyouqManager.getResfrag(resfragId);
    }

    /**
     * Hides the loader first, whatever the result. Code 196609 means the item is sealed: it is
     * marked deleted and the screen closes. Code 0 replaces frag and loads comments.
     */
    protected void applyResult(Result<Resfrag> result) {
        activity.loadingView.setVisibility(View.GONE);
        if(result.code == 196609){
            //外链已经封存
            activity.frag.isDeleted = true;
            activity.finish();
            ToastUtil.showLong(R.string.resfrag_is_sealed);
        } else if (result.code == 0) {
            // Assigned before refreshAll or bindHeader run, because both read the new value.
            activity.frag = result.value;
            // forceLoad marks a screen whose header was not built in onCreate (mode 7 without a
            // remote link), so the whole view is built now.
            if (activity.forceLoad) {
                activity.refreshAll();
            } else {
                activity.bindHeader(activity.frag);
            }
            activity.loadMoreComments(false);
        } else {
            // The failure tip is shown only when there are no comments to display already.
            if(activity.comments == null || activity.comments.size() <= 0) {
                activity.emptyText.setText(activity.getString(R.string.loading_fail));
                activity.emptyText.setVisibility(View.VISIBLE);
            }
            ToastUtil.showLong(R.string.load_movie_detail_fail);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadResfrag(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((Result<Resfrag>)o);
    }

    @Override
    protected void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

}
