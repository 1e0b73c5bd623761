package com.bririrex.app.sdk.bz.track;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.locale.LocaleCheck;
import com.bririrex.app.sdk.utils.DateUtils;

import java.util.ArrayList;

public class LocationService implements BDLocationListener {
    private ArrayList<LocationRequest> requests = new ArrayList();
    private ArrayList<LocationRequest> finished = new ArrayList();
    Context context;
    LocationClient client;
    boolean clientReady = false;
    
    public LocationService(Context context) {
        this.context = context;
    }

    /**
     * A timeout of zero or less returns the cached fix without waiting. Otherwise this polls every
     * 100 ms on the calling thread until a fix arrives or the capped timeout runs out, and it
     * returns null on timeout.
     */
    public BDLocation requestLocation(int timeout) {
        LocationRequest tr = null;
        if (timeout <=0) {
            return getLastKnownLocation();
        }
        else {
            tr = new LocationRequest(this, timeout);
            // Adding the request and starting the client happen under the same lock that
            // onReceiveLocation uses, so a stop there cannot race with a start here.
            synchronized(requests ) {
            requests.add(tr);
                // Needs client, which is set only by ClientInitializer on the main handler;
                // calling this before that has run throws an NPE.
                if(!client.isStarted()) {
                    client.start();
                }
            }
            while (!tr.isDone()) {
                DateUtils.sleepQuietly(100L);
                // Elapsed time counts only sleep steps, so real waiting can run longer than the
                // timeout.
                tr.elapsed += 100;
            }
            synchronized (requests) {
            requests.remove(tr);
            }
        }
        return tr.location;
    }
    
    public void start() {
        // 定位客户端在主线程的Handler中创建
        SdkManager.getInstance().handler.post(new ClientInitializer(this));
        new LocationWaiter(this, "text_location").submit();
    }
    
    public void configureClient(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        // Asks for an update every 1000 ms while any request is pending.
        option.setScanSpan(1000);
        option.setNeedDeviceDirect(true);
        option.setTimeOut(2000);
        // Under a Simplified Chinese locale, address text is requested with bd09ll coordinates;
        // otherwise gcj02 is used without address.
        if(LocaleCheck.isSimplifiedChineseLocale(null)) {
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");
        } else {
            option.setIsNeedAddress(false);
            option.setCoorType("gcj02");
        }
        if(this.client != null) {
            this.client.setLocOption(option);
        }
    }
    
    public BDLocation getLastKnownLocation(){
        return client.getLastKnownLocation();
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        synchronized(requests) {
        finished.clear();
        for(LocationRequest r :requests) {
           // The first location is always taken. After that a request is replaced only by types 61
           // or 161, so a later fix of one of those types overrides an earlier one of another
           // type.
           if(location != null && (r.location == null || location.getLocType()==61||location.getLocType()==161)) {
               r.location = location;
           }
           if(r.isDone()) {
               finished.add(r);
           }
        }
        requests.removeAll(finished);
        // Stops the client as soon as no caller is waiting, so it runs only while someone needs a
        // fix.
        if(requests.isEmpty()) {
            client.stop();
          }
        }
    }
}
