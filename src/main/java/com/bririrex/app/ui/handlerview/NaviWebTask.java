/*
 * Opens web-based Baidu map navigation from the current location to one shop. The location is
 * looked up in the background. Then, on the main thread, the mask is hidden and navigation opens,
 * or a failure toast is shown.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;

class NaviWebTask extends AsyncTask {
    final OnRoadNearbyHandlerView roadView;
    final VShopLocation shopLocation;

    NaviWebTask(OnRoadNearbyHandlerView view, VShopLocation location) {
        this.roadView = view;
        this.shopLocation = location;
    }

    /**
     * This is called from doInBackground, so waiting for the location stays off the main thread.
     */
    protected VLocationInfo fetchCurrentLocation(Object... params) {
        return SdkManager.getInstance().mapManager.getLocation(3);
    }

    protected void openWebNavi(VLocationInfo locInfo) {
        this.roadView.maskView.setVisibility(View.GONE);
        // With no location, the navigation options are never built and the failure toast is shown.
        if (locInfo != null) {
            NaviParaOption navi = new NaviParaOption();
            navi.startPoint(new LatLng(locInfo.latitude, locInfo.longitude));
            navi.endPoint(new LatLng(this.shopLocation.latitude, this.shopLocation.longitude));
            navi.startName(this.roadView.getStringRes(R.string.location_current));
            navi.endName(this.shopLocation.name);
            try {
                BaiduMapNavigation.openWebBaiduMapNavi(navi, this.roadView.getContext());
                return;
            } catch (BaiduMapAppNotSupportNaviException ex) {
                Logger.error("OnRoadNearbyHandlerView", ex);
                return;
            }
        }
        ToastUtil.showLong(R.string.location_share_fail);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchCurrentLocation(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        // onPostExecute runs on the main thread, which the view and toast calls in openWebNavi
        // need.
        openWebNavi((VLocationInfo)o);
    }
}
