/*
 * Loads the first page of up to 20 messages of the activity's msgType for its user on a background
 * thread. On the UI thread it ends the pull-to-refresh animation and appends the result to the
 * activity's messages list.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class MsgLoadTask extends AsyncTask<Object, Void, List<ResfragMsg>> {
    final MsgListActivity activity;

    MsgLoadTask(MsgListActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    protected List<ResfragMsg> loadMessages(Object... ps) {
        List<ResfragMsg> result = null;
        try {
            result = activity.resfragManager.listResfragMsgs(activity.msgType, 1, 20,
                activity.user.id);
        } catch (Exception e) {
            // On failure, the activity's own list is returned as a marker. showMessages spots it
            // by reference and shows a failure toast instead of adding the list to itself.
            result = activity.messages;
        }
        return result;
    }

    protected void showMessages(List<ResfragMsg> result) {
        activity.pullToRefresh.onRefreshComplete();
        if (result != null) {
            // This is a reference comparison, so a newly fetched list with equal content is still
            // appended.
            if (activity.messages == result) {
                ToastUtil.showLong(R.string.ride_loading_fail);
            } else {
                activity.adapter.notifyDataSetInvalidated();
                // Appends without clearing or checking for duplicates.
                activity.messages.addAll(result);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected List<ResfragMsg> doInBackground(Object... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(List<ResfragMsg> result) {
        showMessages(result);
    }
}
