/*
 * Starts navigation in the Baidu Maps app from the current location to one shop. The location is
 * fetched in doInBackground. onPostExecute, which runs on the main thread, hides roadView.maskView
 * and then opens navigation, or shows a failure toast when no location came back.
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

class NaviDriveTask extends AsyncTask {
    final OnRoadNearbyHandlerView roadView;
    final VShopLocation shopLocation;

    NaviDriveTask(OnRoadNearbyHandlerView view, VShopLocation location) {
        this.roadView = view;
        this.shopLocation = location;
    }

    protected VLocationInfo fetchCurrentLocation(Object... params) {
        // Waits up to 3 seconds for a location fix.
        return SdkManager.getInstance().mapManager.getLocation(3);
    }

    protected void openNaviApp(VLocationInfo locInfo) {
        this.roadView.maskView.setVisibility(View.GONE);
        // A null location skips navigation and falls through to the failure toast.
        if (locInfo != null) {
            NaviParaOption navi = new NaviParaOption();
            navi.startPoint(new LatLng(locInfo.latitude, locInfo.longitude));
            navi.startName(this.roadView.getStringRes(R.string.location_current));
            navi.endPoint(new LatLng(this.shopLocation.latitude, this.shopLocation.longitude));
            navi.endName(this.shopLocation.name);
            try {
                BaiduMapNavigation.openBaiduMapNavi(navi, this.roadView.getContext());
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
        // The argument is the VLocationInfo returned by doInBackground and may be null.
        openNaviApp((VLocationInfo)o);
    }
}
