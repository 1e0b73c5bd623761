/*
 * Callback contract for a share session's background geocoding, through which the worker reports
 * each lookup, the first device address, the resolved route endpoints and the end of the run.
 */
package com.bririrex.app.sdk.bz.share;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

/**
 * Only onLocated has a default empty body, so subclasses must implement the other three.
 */
public abstract class ShareCallback {

    /**
     * 定位中触发
     */
    public void onLocated(LatLng loc, VLocationInfo gpsInfo, ResObj resObj) {

    }

    /**
     * 首次定位完成
     */
    public abstract void onFirstAddress(VLocationInfo gpsInfo);

    /**
     * 路线起止地址获取完成
     */
    public abstract void onRouteAddresses(VLocationInfo startInfo, VLocationInfo endInfo);


    /**
     * 转存完成
     */
    public abstract void onTransferComplete();
}
