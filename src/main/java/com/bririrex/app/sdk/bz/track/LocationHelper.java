package com.bririrex.app.sdk.bz.track;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bririrex.app.sdk.bz.map.CoordinateTransform;

/**
 * @ClassName: LocationHelper
 * @Description: 定位服务
 */
public class LocationHelper implements BDLocationListener {

    private BDLocation lastLocation;
    private LocationClient client;
    private Context context;
    
    public LocationHelper(Context context) {
        this.context = context;
    }
    
    /**
     * 配置定位SDK参数
     * @param checkInterval : 取定位的时间间隔，单位：秒
     * @param coordType : 设置坐标类型
     */
    private void configure(int checkInterval,String coordType) {
    	 // checkInterval is in seconds and multiplied by 1000, e.g. 5 gives 5000 ms. A null or
    	 // empty coordType falls back to gcj02.
    	 LocationClientOption option = new LocationClientOption();
         option.setOpenGps(true);// 打开gps
         option.setLocationMode(LocationMode.Hight_Accuracy); // 高精度
         if(coordType != null && !coordType.equals("")) {
             option.setCoorType(coordType);
         }
         else {
            option.setCoorType("gcj02");
         }
         option.setScanSpan(checkInterval*1000);
         option.setIsNeedAddress(true);
         option.setNeedDeviceDirect(true);
         client.setLocOption(option);
    }

    public BDLocation getLastLocation() {
        return this.lastLocation;
    }

    public void startLocating(final int checkInterval,final String coordType) {
        // Calling this again while running does nothing, even with new arguments; call
        // stopLocating first to change them.
        if (this.client == null) {
            client = new LocationClient(context);
            client.registerLocationListener(LocationHelper.this);
            configure(checkInterval,coordType);
            client.start();
        }
    }

    /**
     * Sets client to null so startLocating can build a fresh one.
     */
    public void stopLocating() {
        if (this.client != null) {
            this.client.unRegisterLocationListener(this);
            this.client.stop();
            this.client = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        this.lastLocation = location;
        if (this.lastLocation != null) {
            // The converted WGS84 values are only logged and never stored.
            double[] wgs84 = CoordinateTransform.convert2(lastLocation.getLatitude(),
                    lastLocation.getLongitude(), 2, 0);
            Log.v("", "WGS84:" + wgs84[0] + "," + wgs84[1]+" type="+location.getLocType());
        }
    }
}
