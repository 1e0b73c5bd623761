/*
 * Reverse-geocodes the marker position in the background for the delayed-locate path. On success
 * it stores the address, city code and coordinates in the activity, displays the address and then
 * asks for nearby addresses.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class LocationChooseQueryTask extends AsyncTask<Object, Void, VLocationInfo> {
    final LocationChooseDelayedLocate outer;

    LocationChooseQueryTask(LocationChooseDelayedLocate outer) {
        this.outer = outer;
    }

    @Override
    protected VLocationInfo doInBackground(Object... params) {
        return queryLocation(params);
    }

    @Override
    protected void onPostExecute(VLocationInfo locationInfo) {
        applyLocation(locationInfo);
    }

    protected VLocationInfo queryLocation(Object... params) {
        // No marker means no lookup, and the null result shows the failure toast.
        if (outer.activity.marker != null) {
            return GpsUtils.reverseGeocode(
                    null, outer.activity.marker.getPosition().latitude, outer.activity.marker.getPosition().longitude, 1);
        } else {
            return null;
        }
    }

    protected void applyLocation(VLocationInfo locationInfo) {
        if (locationInfo == null) {
            ToastUtil.showShort(R.string.live_fetch_address_failure);
        } else {
            outer.activity.address = locationInfo.getTemplateAddress();
            outer.activity.cityCode = locationInfo.cityCode;
            outer.activity.latitude = locationInfo.latitude;
            outer.activity.longitude = locationInfo.longitude;
            // showAddress runs before requestAddress, both after the fields are set, so the
            // follow-up request sees the new address.
            outer.activity.showAddress(locationInfo);
            outer.activity.requestAddress();
        }
    }
}
