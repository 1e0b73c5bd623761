/*
 * A click handler that does nothing until the map exists. It calls loadLocation, then moves the
 * map to currentLatLng with -1.0F as the last argument. The map moves even when loading fails, and
 * a long toast reports the failure.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class OfflineMapLocateListener implements View.OnClickListener {

    final GoogleMapOfflineActivity activity;
    OfflineMapLocateListener(GoogleMapOfflineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (null == activity.googleMap)
            return;
        boolean locSuccess = activity.loadLocation();
        GoogleMapOfflineActivity.moveMapTo(activity, activity.currentLatLng, -1.0F);
        if (!locSuccess)
            ToastUtil.showLong(R.string.lbs_observe_get_self_location_fail);
    }
}
