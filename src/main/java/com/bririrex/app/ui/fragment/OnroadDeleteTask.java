/*
 * Removes one Resfrag from the user's collection off the UI thread and then updates the on-road
 * list. A local item is un-collected through PaiyouqManager and always counts as success. A remote
 * one goes through the SDK enshrine call, whose returned code counts as success only when it is 0.
 * On success the item leaves the fragment list it came from and the adapter is reloaded.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResEnshrine;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ToastUtil;

class OnroadDeleteTask extends AsyncTask<Object, Object, Object> {

    final OnroadDeleteConfirmListener clickListener;

    OnroadDeleteTask(OnroadDeleteConfirmListener listener) {
        super();
        clickListener = listener;
    }

    protected Integer deleteResfrag(Object... params) {
        Integer result = null;
        if (clickListener.resfrag.isLocalResFrag()) {
            PaiyouqManager.getInstance().setEnshrine(clickListener.resfrag, false);
            result = 0;
        } else {
            // Remote items pass no ResEnshrine, false for removal, and the item's id; the call's
            // Integer result is returned as is.
            result = SdkManager.getInstance().userManager.paiyouqManager.enshrine((ResEnshrine) null, false, clickListener.resfrag.id);
        }
        return result;
    }

    protected void onDeleteResult(Integer result) {
        // Results that arrive after the host activity is gone, paused or finishing are dropped
        // without touching the list or showing a toast.
        if (clickListener.onroadFragment.hostActivity == null || !((AbsActionbarActivity) clickListener.onroadFragment.hostActivity).isResumed()
                || clickListener.onroadFragment.hostActivity.isFinishing()) {
            return;
        }
        if (result == 0) {
            // Pending items live in pendingResources and the others in enshrineList, so the
            // removal targets the list the adapter merged the item from.
            if (clickListener.resfrag.isLocalResFrag()) {
                clickListener.onroadFragment.pendingResources.remove(clickListener.resfrag);
            } else {
                clickListener.onroadFragment.enshrineList.remove(clickListener.resfrag);
            }
            // reloadData(true) may start a pull-to-refresh when this removal leaves enshrineList
            // empty and a user is logged in.
            clickListener.onroadFragment.adapter.reloadData(true);
            ToastUtil.makeToast(clickListener.onroadFragment.hostActivity, R.string.success, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.makeToast(clickListener.onroadFragment.hostActivity, R.string.failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return deleteResfrag(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDeleteResult((Integer) result);
    }
}
