/*
 * Fetches a stored location on a background thread, then on the UI thread copies it into the
 * location screen's fields and centers the map on it. If no location comes back, the map stays on
 * its current center or a default one. The loading view is hidden in both cases.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.map.MapStatusUtil;

class LocationChooseInitTask extends AsyncTask<Object, Void, VLocationInfo> {
    final LocationChooseActivity activity;

    LocationChooseInitTask(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected VLocationInfo doInBackground(Object... params) {
        return fetchLastLocation(params);
    }

    @Override
    protected void onPostExecute(VLocationInfo locationInfo) {
        applyLocation(locationInfo);
    }

    protected VLocationInfo fetchLastLocation(Object... params) {
        return SdkManager.getInstance().locationMgr.getLocation(3);
    }

    protected void applyLocation(VLocationInfo locationInfo) {
        if (locationInfo != null) {
            // This check reads the address before it is overwritten below. A null address, or one
            // made only of slashes (for example "//"), schedules settleRunnable. Removing pending
            // callbacks first keeps at most one run queued, 500 ms from now.
            if (activity.address == null || TextUtils.isEmpty(activity.address.replaceAll("/", ""))) {
                activity.delayHandler.removeCallbacks(activity.settleRunnable);
                activity.delayHandler.postDelayed(activity.settleRunnable, 500);
            }
            activity.address = locationInfo.getTemplateAddress();
            activity.cityCode = locationInfo.cityCode;
            activity.latitude = locationInfo.latitude;
            activity.longitude = locationInfo.longitude;
            Logger.debug("LocationChooseActivity", "test dataLat = " + activity.latitude + ", dataLnt = " + activity.longitude);
            activity.showPosition(new LatLng(locationInfo.latitude, locationInfo.longitude));
        } else {
            // DEFAULT_CENTER is the fallback for when reading the map status throws.
            LatLng floatLatLng = MapStatusUtil.DEFAULT_CENTER;
            try {
                floatLatLng = activity.baiduMap.getMapStatus().target;
            } catch (Exception e) {
                Logger.e("LocationChooseActivity", "initData().onPostExecute " +e);
            }
            activity.showPosition(floatLatLng);
        }

        //关闭
        activity.loadingView.setVisibility(View.GONE);
    }
}
