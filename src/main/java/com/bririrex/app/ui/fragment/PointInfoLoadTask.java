/*
 * Loads the current user's points in the background, with the empty view shown during the load. On
 * return it hides that view and ends the pull-to-refresh. On success it also rebuilds the header
 * and sends message 1 to start the count-up animation.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

/**
 * 获取签到信息任务
 */
class PointInfoLoadTask extends AsyncTask<Object, Integer, Integer> {
    final UserPointInfoFragment fragment;

    PointInfoLoadTask(UserPointInfoFragment fragment) {
        this.fragment = fragment;
    }

    protected Integer loadPointInfo(Object... params) {
        return SdkManager.getInstance().userManager.syncPoints(SdkManager.getInstance().userManager.getCurrentUser());
    }

    protected void handlePointInfoResult(Integer result) {
        // Cleared before the activity check, so the flag never stays set when the result is
        // discarded.
        fragment.loading = false;
        if (fragment.getActivity() != null && ((AbsActionbarActivity) fragment.getActivity()).isResumed()) {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.listView.onRefreshComplete();
            // A nonzero result leaves the header unchanged and shows no error.
            if (result == 0) {
                fragment.initHeader();
                fragment.handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return loadPointInfo(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handlePointInfoResult(result);
    }

    @Override
    protected void onPreExecute() {
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
