/*
 * Connection callback: on success it reloads the view's list from the top (expand true) or fetches
 * the next page (expand false). On failure it ends the list's refresh state so the list is not
 * left waiting.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallbackAdapter;
import com.bririrex.app.ui.connect.ToastUtil;

class ModeSwitchCallback extends WifiCallbackAdapter {

    final boolean expand;

    final OnRoadCategoryView view;

    ModeSwitchCallback(OnRoadCategoryView view, boolean expand) {
        this.view = view;
        this.expand = expand;
    }

    @Override
    public void onConnectionResult(boolean success, boolean isConnected) {
        // Only success decides the branch, and isConnected is not consulted.
        if (success) {
            if (expand) {
                view.refreshData();
            } else {
                view.loadMoreData();
            }
        } else {
            ToastUtil.makeToast(view.hostActivity, R.string.noservice, Toast.LENGTH_LONG)
                     .dismiss();
            view.listView.onRefreshComplete();
        }
    }
}
