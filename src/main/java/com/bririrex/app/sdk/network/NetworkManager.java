/*
 * Central network service whose constructor builds four components, each handed this manager and
 * the context, then initializes them and caches manufacturer-model and brand-release strings. It
 * holds the known device list, the current device and a VConfig; WifiController reads the list and
 * the current device through the public fields to tell device networks from ordinary ones. onStart
 * chooses by product type between only recording the current wifi state and running the
 * controller's stop routine, then calls notifyLowSpace on the StoragePathMgr.
 */
package com.bririrex.app.sdk.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.config.model.VConfig;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.wifi.PowerComponent;
import com.bririrex.app.sdk.network.wifi.SceneStatusMonitor;
import com.bririrex.app.sdk.network.wifi.StoragePathMgr;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class NetworkManager extends BaseService {

    public static int INVALID_TYPE = -1;
    public static int DEFAULT_TYPE = 2;

    /**
     * Created and initialized in initManagers; WifiController reads locationManager, currentDevice
     * and devices back through these public fields.
     */
    public WifiController wifiController;
    public StoragePathMgr wifiScanner;
    public SceneStatusMonitor locationManager;
    public PowerComponent powerController;

    public Device currentDevice;
    public VConfig settings = new VConfig();
    public List<Device> devices = new ArrayList<Device>();

    /**
     * deviceModel and systemVersion are fixed in initManagers; deviceId is filled lazily by
     * getDeviceId.
     */
    private String deviceId, deviceModel, systemVersion;

    /**
     * One file download over the device link at a time; a downloader that cannot take it at once
     * (tryAcquire) gives up instead of waiting.
     */
    public final Semaphore downloadGate = new Semaphore(1);

    public NetworkManager(Context context) {
        super(context);
        initManagers();
    }

    private void initManagers() {
        this.wifiScanner = new StoragePathMgr(this, context);
        this.locationManager = new SceneStatusMonitor(this, context);
        this.wifiController = new WifiController(this, context);
        this.powerController = new PowerComponent(this, context);

        // wifiController.init copies manager.locationManager, so locationManager must already be
        // assigned, which the construction order above guarantees.
        wifiScanner.init();
        locationManager.register();
        wifiController.init();
        powerController.refresh();

        this.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        this.systemVersion = Build.BRAND + " " + Build.VERSION.RELEASE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Custom_NE and Custom_DOD builds only snapshot the current wifi; others run stop, which
        // may first start a WifiConnectWaitTask when neither mobile data nor ordinary wifi is up.
        if (GlobalConfig.productType == ProductType.Custom_NE || GlobalConfig.productType == ProductType.Custom_DOD) {
            wifiController.recordOriginalNetwork();
        } else {
            wifiController.stop();
        }
        wifiScanner.notifyLowSpace();
    }

    /**
     * 设置配置, 为空时保留原配置
     *
     * @param config 配置
     */
    public void setSettings(VConfig config) {
        if (config != null) {
            this.settings = config;
        }
    }

    /**
     * 设置当前使用的设备
     *
     * @param device 当前设备
     */
    public void setCurrentDevice(Device device) {
        this.currentDevice = device;
    }

    /**
     * 搜索到的摄像机列表
     *
     * @param ds
     */
    public void setDeviceList(List<Device> ds) {
        setDeviceList(ds, false);
    }

    /**
     * 设置摄像机列表
     *
     * @param ds
     * @param copy 是否复制列表
     */
    public void setDeviceList(List<Device> ds, boolean copy) {
        // Null is ignored and the old list kept; copy=false shares the caller's list, so later
        // edits to it change what the find methods and WifiController see, while copy=true takes a
        // shallow snapshot.
        if (ds == null) {
            return;
        }
        if (copy) {
            List<Device> ds2 = new ArrayList<Device>();
            ds2.addAll(ds);
            this.devices = ds2;
        } else {
            this.devices = ds;
        }
    }

    /**
     * Exact, case-sensitive BSSID match; the first device in list order wins, and null comes back
     * when none matches.
     */
    public Device findDeviceByWifi(String bssid) {
        for (Device dev : this.devices) {
            if (dev.bssid.equals(bssid)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Same search as findDeviceByWifi, matched on ssid.
     */
    public Device findDeviceByName(String ssid) {
        for (Device dev : this.devices) {
            if (dev.ssid.equals(ssid)) {
                return dev;
            }
        }
        return null;
    }

    public String getDeviceId() {
        // Cached once non-null; an empty telephony ID falls back to Settings.Secure.ANDROID_ID,
        // and a null result is looked up again on the next call.
        if (deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) this.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        if (SystemUtils.isLargeScreen(context)) {
            return true;
        }
        return false;
    }

}
