/*
 * Deletes one share on a background thread through the SDK's resfrag API. On the UI thread, result
 * 0 removes it from the activity's shares with a success toast; any other result shows an error
 * toast. If the removal empties the list, pullToRefresh is set to its refreshing state.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class ShareDeleteTask extends AsyncTask<Object, Void, Integer> {
    final DeleteClickListener parent;

    ShareDeleteTask(DeleteClickListener parent) {
        this.parent = parent;
    }

    protected Integer deleteShare(Object... ps) {
        // refreshFrag sends the DELETE for the fragment.
        return SdkManager.getInstance().userManager.paiyouqManager.resfragApi
            .refreshFrag(parent.resfrag.id);
    }

    protected void onDeleteResult(Integer result) {
        // Only 0 counts as success. The Integer is unboxed here, so a null result would throw.
        if (result == 0) {
            parent.activity.adapter.notifyDataSetInvalidated();
            // remove finds the item by Resfrag equality, not by list position.
            parent.activity.shares.remove(parent.resfrag);
            parent.activity.adapter.notifyDataSetChanged();
            ToastUtil.makeToast(parent.activity, R.string.mine_all_trip_delete_sucess,
                Toast.LENGTH_SHORT);
            // Checked after the removal, so this runs only when the last share was deleted.
            if (parent.activity.shares.size() == 0) {
                parent.activity.pullToRefresh.setRefreshing();
            }
        } else
            ToastUtil.makeToast(parent.activity, R.string.mine_all_trip_delete_error,
                Toast.LENGTH_SHORT);
    }

    @Override
    protected Integer doInBackground(Object... params) {
        return deleteShare(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDeleteResult(result);
    }
}
