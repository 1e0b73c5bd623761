package com.bririrex.app.sdk.bz.track;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;
import com.bririrex.app.sdk.locale.LanguageMgr;
import com.bririrex.app.sdk.locale.LocaleCheck;
import com.bririrex.app.sdk.utils.GpsUtils;
import com.bririrex.app.sdk.utils.StringUtils;

public class LocationModule extends BaseService implements MessageListener {
    
    public LocationService locationService;
    public GpsStatusManager locationStatus;
    
    public LocationModule(Context context) {
        super(context);
        this.locationService = new LocationService(context);
        this.locationStatus = new GpsStatusManager(context);
    }
    
    /**
     * 获取当前位置信息
     * @param timeout : 最大为20秒
     */
    public VLocationInfo getLocation(int timeout){
        // The same 20 s cap as LocationRequest.
        if (timeout > 20) {
            timeout = 20;
        }
        BDLocation lastLoc = this.locationService.requestLocation(timeout);
        //非简体中文环境下反向解析地址
        if(lastLoc!=null && !LocaleCheck.isSimplifiedChineseLocale(null)) {
            VLocationInfo loc = GpsUtils.reverseGeocode(null,lastLoc.getLatitude(),lastLoc.getLongitude(),2);
            return loc;
        } else if (lastLoc != null && !StringUtils.isEmpty(lastLoc.getAddrStr())) {
            VLocationInfo loc = new VLocationInfo(lastLoc);
            return loc;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        locationService.start();
        // 65537 is the language-change message; the client is reconfigured so coordinate type and
        // address follow the new locale.
        LanguageMgr.getInstance().addListener(65537, this);
    }

    @Override
    public boolean onMessage(int what, Object arg) {
        switch (what) {
            case 65537:{
                locationService.configureClient();
            }
                break;
        }
        return false;
    }
}
