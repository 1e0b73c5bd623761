/*
 * Fetches the leaderboard in the background and, on the main thread, swaps it into the fragment's
 * rankList and refreshes the list. The loading flag is cleared before anything else. If the
 * activity is gone or not resumed, the result is ignored. A null or empty result keeps the old
 * list and shows an error toast.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class PointTopLoadTask extends AsyncTask<Object, Integer, List<Points>> {
    final UserPointTopFragment fragment;

    PointTopLoadTask(UserPointTopFragment fragment) {
        this.fragment = fragment;
    }

    protected List<Points> loadTopPoints(Object... params) {
        // The arguments 10 and 2 are passed to queryTopPoints as they stand.
        return SdkManager.getInstance().userManager.queryTopPoints(10, 2);// 获取排行榜
    }

    protected void handleTopPointsResult(List<Points> result) {
        fragment.loading = false;
        if (fragment.getActivity() != null && ((AbsActionbarActivity) fragment.getActivity()).isResumed()) {
            fragment.listView.onRefreshComplete();
            if (result != null && result.size() > 0) {
                // The old data is invalidated before rankList is replaced, and the change is
                // announced after, so rows rebind to the new entries.
                fragment.adapter.notifyDataSetInvalidated();
                fragment.rankList = result;
                fragment.adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showLong(2131100550);
            }
        }
    }

    @Override
    protected List<Points> doInBackground(Object... params) {
        return loadTopPoints(params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(List<Points> result) {
        handleTopPointsResult(result);
    }
}
