/*
 * Queries one page of collected Resfrags for the current user in the background and merges it into
 * the fragment's enshrineList. A refresh asks for page 1; otherwise the page follows from how many
 * items are already held, at ten per page. Merging skips items already in the list and reloads the
 * adapter only when the list grew.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class OnroadQueryTask extends AsyncTask<Object, Object, Object> {

    final CollectOnroadFragment onroadFragment;
    final boolean isRefresh;

    OnroadQueryTask(CollectOnroadFragment fragment, boolean isRefresh) {
        super();
        onroadFragment = fragment;
        this.isRefresh = isRefresh;
    }

    protected List<Resfrag> queryResfrags(Object... params) {
        User user = onroadFragment.userManager.getCurrentUser();
        // Example: with 25 items held, a load-more asks for page 1 + 25/10 = 3; with 30 items it
        // asks for page 4.
        int index = isRefresh ? 1 : 1 + (onroadFragment.enshrineList.size() / 10);
        return onroadFragment.resourceManager.listLocalResfrags(index, 10, user.id);
    }

    protected void applyResfrags(List<Resfrag> result) {
        // Results after the host activity is gone, paused or finishing are dropped, and the
        // refresh indicator is not completed either.
        if (onroadFragment.hostActivity == null || !((AbsActionbarActivity) onroadFragment.hostActivity).isResumed() || onroadFragment.hostActivity.isFinishing()) {
            return;
        }
        onroadFragment.pullToRefresh.onRefreshComplete();
        if (result != null) {
            // An empty page leaves the list untouched.
            if (result.size() == 0) {
                return;
            }

            // the old list is cleared only once, on the first non-empty result
            if (!onroadFragment.loadingMore) {
                onroadFragment.enshrineList.clear();
                // loadingMore is set to true here and is not reset anywhere in this task, so later
                // pages append.
                onroadFragment.loadingMore = true;
            }
            int size = onroadFragment.enshrineList.size();
            for (Resfrag resfrag : result) {
                // Duplicates are found through Resfrag equality. Example: with 10 held and 10
                // returned, 3 of them already present, the list grows to 17 and the adapter
                // reloads.
                if (!onroadFragment.enshrineList.contains(resfrag)) {
                    onroadFragment.enshrineList.add(resfrag);
                }
            }
            if (size != onroadFragment.enshrineList.size()) {
                onroadFragment.adapter.reloadData(false);
            }
        } else {
            // A null result shows a data-error toast and logs the failure; the list is left as it
            // was.
            ToastUtil.makeToast(onroadFragment.hostActivity, R.string.msg_data_error, Toast.LENGTH_LONG).dismiss();
            Logger.log(CollectOnroadFragment.TAG, "queryEnshireFragByUser result==null");
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryResfrags(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResfrags((List<Resfrag>) result);
    }

}
