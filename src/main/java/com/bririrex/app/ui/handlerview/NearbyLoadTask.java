/*
 * Connectivity callback that holds one region and its force flag. Once the connection check
 * reports connected, it passes them to loadNearbyData; otherwise nothing is loaded.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.R;
import com.bririrex.app.sdk.network.WifiCallbackAdapter;
import com.bririrex.app.ui.connect.ToastUtil;

class NearbyLoadTask extends WifiCallbackAdapter {
    final OnRoadNearbyHandlerView view;
    final LatLng start;
    final LatLng end;
    final boolean force;

    NearbyLoadTask(OnRoadNearbyHandlerView view, LatLng start, LatLng end, boolean force) {
        this.view = view;
        this.start = start;
        this.end = end;
        this.force = force;
    }

    @Override
    public void onConnectionResult(boolean connected, boolean blocked) {
        // Only connected is checked; the blocked flag has no effect here.
        if (connected) {
            view.loadNearbyData(start, end, force);
        } else {
            ToastUtil.makeToast(view.hostActivity, R.string.xlistview_footer_error, Toast.LENGTH_LONG).dismiss();
        }
    }
}
