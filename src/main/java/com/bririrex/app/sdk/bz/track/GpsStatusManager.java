package com.bririrex.app.sdk.bz.track;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.Iterator;

/**
 * Reads the last known fix once at construction and writes it into the connected device. Its
 * listener callbacks only log.
 */
public class GpsStatusManager implements GpsStatus.Listener,LocationListener {

    private boolean gpsEnabled;
    private LocationManager locationManager;
    private Location lastLocation;
    
    /**
     * GPS state is captured once here; refreshGpsEnabled must be called to update it.
     */
    public GpsStatusManager(Context context) {
    	locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	//gps是否已启用
    	gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    	refreshLocation();
    }
    
    /**
     *定位状态信息配置
     */
    private Criteria createCriteria(boolean speed,boolean Bearing,boolean Altitude){
    	Criteria criteria = new Criteria();
    	// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	// 设置是否要求速度
    	criteria.setSpeedRequired(speed);
    	// 设置是否允许运营商收费
    	criteria.setCostAllowed(false);
    	// 设置是否需要方位信息
    	criteria.setBearingRequired(Bearing);
    	// 设置是否需要海拔信息
    	criteria.setAltitudeRequired(Altitude);
    	// 设置对电源的需求
    	criteria.setPowerRequirement(Criteria.POWER_LOW);
    	return criteria;
    }

    private void pushLocation(){
    	if(lastLocation != null && SdkManager.getInstance().dataManager.getConnectedDevice()!= null){
    		// Latitude and longitude are stored as text in lastPlayTime (phone_lat) and
    		// lastLoginTime (phone_log) of the connected device, which is then saved.
    		SdkManager.getInstance().dataManager.getConnectedDevice().lastPlayTime = "" + lastLocation.getLatitude();
    		SdkManager.getInstance().dataManager.getConnectedDevice().lastLoginTime = "" + lastLocation.getLongitude();
    		SdkManager.getInstance().dataManager.deviceStore.updatePhoneLocation(SdkManager.getInstance().dataManager.getConnectedDevice());
    	}
    }
    public Location refreshLocation() {
        //获取通信供应器
    	String locationProvider = locationManager.getBestProvider(createCriteria(false, false, false), true);
    	if (!StringUtils.isEmpty(locationProvider)) {
    		lastLocation =  locationManager.getLastKnownLocation(locationProvider);
		}
    	// Pushes even when no new fix was read, so an earlier fix is written again.
    	pushLocation();
		return lastLocation;
	}

    public boolean refreshGpsEnabled() {
    	gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsEnabled;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                Logger.info("LocationStatusMgr", "定位启动");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                Logger.info("LocationStatusMgr", "定位结束");
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Logger.info("LocationStatusMgr", "第一次定位");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                Logger.info("LocationStatusMgr", "卫星状态改变");
                // 获取当前状态
                GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                // 获取卫星颗数的默认最大值
                int maxSatellites = gpsStatus.getMaxSatellites();
                // 创建一个迭代器保存所有卫星
                Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                int count = 0;
                // The loop condition lets the count reach maxSatellites plus one.
                while (iterator.hasNext() && count <= maxSatellites) {
                    iterator.next();
                    count ++;
                }
                Logger.info("LocationStatusMgr", "搜索到：" + count + "颗卫星");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    	Logger.info("LocationStatusMgr", "时间：" + location.getTime());
    	Logger.info("LocationStatusMgr", "经度：" + location.getLongitude());
    	Logger.info("LocationStatusMgr", "纬度：" + location.getLatitude());
    	Logger.info("LocationStatusMgr", "海拔：" + location.getAltitude());
    }

    @Override
    public void onProviderDisabled(String provider) {
    	Logger.info("LocationStatusMgr", "onProviderDisabled " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
    	Logger.info("LocationStatusMgr", "onProviderEnabled " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    	switch (status){
    	case LocationProvider.OUT_OF_SERVICE:
    		Logger.info("LocationStatusMgr", "当前GPS状态为服务区外状态");
    		break;
    	case LocationProvider.TEMPORARILY_UNAVAILABLE:
    		Logger.info("LocationStatusMgr", "当前GPS状态为暂停服务状态");
    		break;
    	case LocationProvider.AVAILABLE:
    		Logger.info("LocationStatusMgr", "当前GPS状态为可见状态");
    		break;
    	}
    }
}
