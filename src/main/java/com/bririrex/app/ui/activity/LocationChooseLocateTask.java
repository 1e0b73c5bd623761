/*
 * Reverse-geocodes the map marker on a background thread. On success it stores the result's
 * address, city code and coordinates in the activity and closes the screen. On failure it shows a
 * toast and keeps the screen open.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class LocationChooseLocateTask extends AsyncTask<Object, Void, VLocationInfo> {
    final LocationChooseActivity activity;

    LocationChooseLocateTask(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected VLocationInfo doInBackground(Object... params) {
        return locate(params);
    }

    @Override
    protected void onPostExecute(VLocationInfo locationInfo) {
        onLocated(locationInfo);
    }

    protected VLocationInfo locate(Object... params) {
        // Without a marker no lookup runs, and the null result takes the failure path.
        if (activity.marker != null) {
            return GpsUtils.reverseGeocode(
                    null, activity.marker.getPosition().latitude, activity.marker.getPosition().longitude, 1);
        } else {
            return null;
        }
    }

    protected void onLocated(VLocationInfo locationInfo) {
        // The loading view is hidden before the branch, so it goes away on failure as well as
        // success.
        activity.loadingView.setVisibility(View.GONE);
        if (locationInfo == null) {
            ToastUtil.showShort(R.string.live_fetch_address_failure);
        } else {
            activity.address = locationInfo.getTemplateAddress();
            activity.cityCode = locationInfo.cityCode;
            activity.latitude = locationInfo.latitude;
            activity.longitude = locationInfo.longitude;
            activity.finish();
        }
    }
}
