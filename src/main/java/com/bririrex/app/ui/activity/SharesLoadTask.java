/*
 * Fetches a page of 10 shares on a background thread, for the activity's user or the current user,
 * and merges it into the activity's shares on the UI thread. The activity's refreshing flag
 * decides both which page is asked for, page 1 when refreshing, and whether the list is cleared
 * before merging. A failure returns the activity's own list as a marker, which leads to a failure
 * toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class SharesLoadTask extends AsyncTask<Object, Void, List<Resfrag>> {
    final MineShareActivity activity;

    SharesLoadTask(MineShareActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    protected List<Resfrag> loadUserShares(Object... ps) {
        List<Resfrag> result = null;
        try {
            User user = activity.user;
            // When useCurrentUser is set, the user manager's current user replaces activity.user.
            if (activity.useCurrentUser)
                user = activity.userManager.getCurrentUser();
            int index = 1;
            // Example: with 25 shares loaded, index is 1 + 25 / 10 = 3. With integer division, a
            // partly filled last page is asked for again, and its repeats are filtered out by the
            // contains check below.
            if (!activity.refreshing) {
                // next page, 10 items per page
                index += activity.shares.size() / 10;
            }
            // A null user is sent as id -1.
            result = activity.resfragManager.listResfrags(index, 10,
                user != null ? user.id : -1);
        } catch (Exception e) {
            result = activity.shares;
        }
        return result;
    }

    protected void showShares(List<Resfrag> result) {
        activity.pullToRefresh.onRefreshComplete();
        if (result != null) {
            // A reference match means loadUserShares hit an exception, so nothing is merged.
            if (activity.shares == result) {
                ToastUtil.makeToast(activity, R.string.ride_loading_fail, Toast.LENGTH_LONG).dismiss();
            } else {
                activity.adapter.notifyDataSetInvalidated();
                // refreshing is cleared only after a successful fetch. A failed refresh keeps the
                // old list and the flag, so the next load asks for page 1 again.
                if (activity.refreshing) {
                    activity.refreshing = false;
                    activity.shares.clear();
                }
                for (Resfrag resfrag : result) {
                    // contains uses Resfrag equality, so items already in the list are not added
                    // twice.
                    if (!activity.shares.contains(resfrag))
                        activity.shares.add(resfrag);
                }
                // ShareAdapter sorts shares here, so the merged items end up in sorted order, not
                // fetch order.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected List<Resfrag> doInBackground(Object... params) {
        return loadUserShares(params);
    }

    @Override
    protected void onPostExecute(List<Resfrag> result) {
        showShares(result);
    }
}
