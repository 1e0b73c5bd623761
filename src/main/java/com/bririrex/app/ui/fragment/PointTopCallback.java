/*
 * Handles the result of a connection attempt. On success it requests the top points. On failure it
 * shows an error toast and ends the pull-to-refresh so the spinner stops. The loginSucceeded flag
 * is not read.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.network.WifiCallbackAdapter;
import com.bririrex.app.ui.connect.ToastUtil;

class PointTopCallback extends WifiCallbackAdapter {
    final UserPointTopFragment fragment;

    PointTopCallback(UserPointTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectionResult(boolean succeeded, boolean loginSucceeded) {
        if (succeeded) {
            fragment.requestTopPoints();
        } else {
            ToastUtil.showLong(2131100550);
            fragment.listView.onRefreshComplete();
        }
    }
}
