/*
 * Collects GPS text lines from the device, passes them in batches to RouteFileStore, and sends GPS
 * commands through RemoteInvoker. onStart must run first, because it creates the stores and the
 * pendingSentences list that addSentence and onConfigSet use. onConfigClear resets the state for a
 * new device and sends the query and split-time commands. It then builds that device's route
 * directory and starts a scan thread that rebuilds the route file lists. For each $GPRMC line,
 * addSentence may also start a GpsPointWaitThread, which shares lastGpsSentence, lastRoute and
 * scanning with this class.
 */
package com.bririrex.app.sdk.bz.track;

import android.content.Context;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.location.model.Counter;
import com.bririrex.app.sdk.location.model.GpsSentence;
import com.bririrex.app.sdk.location.model.TimeSpanInfo;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * gps设置、运动轨迹管理
 * 
 */
public class GpsRouteManager extends BaseService implements ConfigListener {
    public RouteFileStore routeFileStore;

    /**
     * The latest raw line containing $GPRMC; GpsPointWaitThread and getCurrentRoute read it.
     */
    String lastGpsSentence;
    GpsSentence lastRoute;
    private long lastWriteTime = System.currentTimeMillis();

    public SentenceCache routeList;
    public Counter currentRouteList;
    private List<String> pendingSentences;
    /**
     * When false, addSentence flushes every full batch without checking the 100 ms gap.
     */
    boolean enabled = true;
    /**
     * True while a GpsPointWaitThread is waiting, so addSentence does not start a second one.
     */
    boolean scanning = false;

    public GpsRouteManager(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * Returns "gps: " plus currentRouteList.count. It returns "gps: -1" when the device is null or
     * not connected, or when reading the count throws.
     */
    public static String gpsStatusText(Device device) {
        String NaN = "-1";
        String status = NaN;
        if(device != null && device.isConnected) {
            try {
                int routeCount = SdkManager.getInstance().trackManager.currentRouteList.count;
                status = String.valueOf(routeCount);
            }catch (Exception e) {}
            
        }
        status = "gps: "+status;
        return status;
    }

    @Override
    public void onStart() {
        routeFileStore = new RouteFileStore(context, this);
        routeList = new SentenceCache(context, this);
        currentRouteList = new Counter();
        pendingSentences = new ArrayList<>();
        SdkManager.getInstance().dataManager.addListener(this);
    }

    public void addSentence(String sentence) {
        if (sentence.contains("$GPRMC")) {
            lastGpsSentence = sentence;
            if (!scanning) {
                scanning = true;
                new GpsPointWaitThread(this, "addGpsPoint").start();
            }
        }
        // Every line joins the batch, not only $GPRMC lines.
        pendingSentences.add(sentence);
        // 每收到一定数量的GPS点生成轨迹
        if (pendingSentences.size() >= 15) {
            long currTime = System.currentTimeMillis();
            // Example: with 15 lines queued, enabled true and the last write 50 ms ago, nothing is
            // written; the batch keeps growing until a later call passes the gap.
            if (!enabled || currTime - lastWriteTime >= 100) {
                routeFileStore.updateLocations(pendingSentences);
                pendingSentences.clear();
                // The latest $GPRMC line seeds the next batch, so events at its start can attach
                // to that position.
                pendingSentences.add(lastGpsSentence);
                lastWriteTime = currTime;
            }
        }
    }



    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True only when the device replies with faultNo 0.
     */
    public boolean queryGpsState(Device device) {
        return RemoteInvoker.invoke(device,
                Command.GPS_STATE_QUERY, null).faultNo == 0;
    }

    public boolean setPackbackFiles(java.util.ArrayList<TimeSpanInfo> monthArray) {
        Device currentDevice = SdkManager.getInstance().dataManager
                .getConnectedDevice();
        return RemoteInvoker.invoke(currentDevice,
                Command.GPS_SET_PACKBACK_FILE, monthArray).faultNo == 0;
    }

    public String getRouteDir() {
        return routeDir;
    }

    private String routeDir;


    @Override
    public void onConfigSet(Device device) {
        pendingSentences.clear();
    }

    public boolean setTrackDivideTime() {
        Device currentDevice = SdkManager.getInstance().dataManager
                .getConnectedDevice();
        int time = 15 * 60;
        // Sends 15 * 60 = 900 to the connected device and returns true when faultNo is 0.
        return RemoteInvoker.invoke(currentDevice,
                Command.GPS_SET_TrackDivideTime, time).faultNo == 0;
    }

    public GpsSentence getCurrentRoute() {
        // When the latest $GPRMC line is not valid, this falls back to the last valid point that
        // GpsPointWaitThread stored, which may still be null.
        GpsSentence currRoute = new GpsSentence(lastGpsSentence);
        if(!currRoute.valid)
            currRoute = lastRoute;
        return currRoute;
    }

    @Override
    public void onConfigClear(Device device) {
        // The steps run in order: reset the state, query the device, set the split time, then
        // create routeDir. The scan thread reads routeDir through getRouteDir(), so routeDir must
        // be assigned before the thread is started.
        if (device != null) {
            setEnabled(true);
            currentRouteList = new Counter();
            queryGpsState(device);
            setTrackDivideTime();
            routeDir = GlobalConfig.routeDir+FileUtils.toDirName(device.bssid)+"/";
            FileUtils.createDirs(routeDir);
            NativeRouteScanThread scanThread = new NativeRouteScanThread(this, "scanNativeRouteFile",device);
            scanThread.start();
        }
    }

}
