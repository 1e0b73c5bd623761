/*
 * Moves the phone between its ordinary wifi and device access points for NetworkManager: it
 * snapshots the network in use, joins a device, and later restores the snapshot. init must run
 * before any other method, since it obtains the system managers, builds the WifiHandler,
 * NetworkStatus and listener list, and registers two broadcast receivers that feed state back into
 * this object. Connections run as background tasks through SystemUtils.executeTask, or on the
 * caller's thread via WifiConnectWork. Device networks are recognised by matching the current
 * BSSID against NetworkManager.devices, and listener events are also dispatched as messages on
 * NetworkManager.
 */
package com.bririrex.app.sdk.network.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.NetworkManager;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.bz.i.status.NetworkStatus;
import com.bririrex.app.sdk.bz.i.wifi.WifiHandler;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiController extends NetworkComponent {

    /**
     * Reconnect task from startConnectTask; isConnectTaskRunning only checks this reference, so a
     * finished task counts as running until cancelConnectTask clears it.
     */
    AsyncTask<Object, Boolean, Integer> connectTask;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    private BroadcastReceiver connectivityReceiver = new WifiStateReceiver2(this);
    private Context context;
    NetworkManager manager;

    /**
     * Time of the last handled scan broadcast; onScanResults uses it to act at most once per 2000
     * ms.
     */
    private long lastQueryTime;
    WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private ArrayList<WifiStateListener> listeners;
    /**
     * Written by WifiStateReceiver on each supplicant change; null until the first one arrives.
     */
    NetworkInfo.DetailedState detailedState;
    boolean reconnectPending = false;

    /**
     * Copied from manager.locationManager in init; restoreOriginalNetwork asks it whether the app
     * is in the foreground.
     */
    private SceneStatusMonitor locationHelper;
    public WifiHandler wifiHelper;
    NetworkStatus networkState;


    /**
     * Only stores references; every system service, helper and the listener list stay null until
     * init runs.
     */
    public WifiController(NetworkManager mgr, Context ctx) {
        this.manager = mgr;
        this.context = ctx;

    }

    public void init() {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        this.locationHelper = manager.locationManager;
        this.wifiHelper = new WifiHandler(this, wifiManager, connectivityManager);
        this.networkState = new NetworkStatus();
        this.listeners = new ArrayList<WifiStateListener>();

        IntentFilter wifiIf = new IntentFilter();
        wifiIf.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiIf.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // These two actions are given as raw strings; WifiStateReceiver matches neither, so they
        // reach it and are ignored.
        wifiIf.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
        wifiIf.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
        IntentFilter connIf = new IntentFilter();
        connIf.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connIf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        context.registerReceiver(wifiReceiver, wifiIf);
        context.registerReceiver(connectivityReceiver, connIf);
    }

    /**
     * Null and already-present listeners (by equals) are ignored; notifyListeners iterates under
     * the same list lock, so adding or removing waits for a dispatch in progress.
     */
    public synchronized void addListener(WifiStateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public synchronized void removeListener(WifiStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * pass and pre are forwarded to WifiApConnectTask; a null listener returns silently and a null
     * device reports 1 through onResult.
     */
    public void connectDevice(Device dev, int pass, boolean pre, WifiCallback listener) {
        if (listener == null) {
            return;
        }
        if (dev == null) {
            listener.onResult(1);
            return;
        }

        boolean connected = false;
        // For devType 2 any wifiHelper-reported wifi or mobile data counts as connected; other
        // devices count only when their own BSSID is current.
        if (dev.devType == 2) {
            connected = wifiHelper.isConnectedToWifi() || isMobileConnected();
        } else {
            connected = wifiHelper.isBssidConnected(dev.bssid);
        }
        if (listener.checkConnection(connected, wifiHelper.isWifiConnected())) {
            return;
        }
        SystemUtils.executeTask(new WifiApConnectTask(this, pre, dev, pass, listener));
    }

    public void connectDevice(Device dev, WifiCallback listener) {
        connectDevice(dev, 20000, false, listener);
    }

    /**
     * 在当前线程中连接设备, 回调方式同 connectDevice
     */
    public void connectDeviceSync(Device dev, WifiCallback listener) {
        if (listener == null) {
            return;
        }
        if (dev == null) {
            listener.onResult(1);
            return;
        }

        boolean connected = true;
        if (dev.devType == 2) {
            connected = wifiHelper.isConnectedToWifi() || isMobileConnected();
        } else {
            connected = wifiHelper.isBssidConnected(dev.bssid);
        }
        if (listener.checkConnection(connected, wifiHelper.isWifiConnected())) {
            return;
        }
        // The connectWifi result is handed straight to onConnectResult, with no task in between.
        ConnectWork task = new WifiConnectWork(this, dev, listener);
        task.onConnectResult(task.connectWifi());
    }

    /**
     * Returns 0 when connected, -2 if wifi cannot be enabled, -3 once listener.isConnecting()
     * reports true, -4 after pass milliseconds without a connection, and 1 on any exception,
     * including an interrupt during Thread.sleep.
     */
    final int waitForConnection(Device dev, int pass, WifiCallback listener) {

        try {
            // 等待wifi启动成功
            wifiHelper.enableWifi();
            // Polls once a second; with wifi never coming on, cnt runs 0 to 10 with a sleep each,
            // about 11 seconds, before the check below returns -2.
            for (int cnt = 0; ; cnt++) {
                Logger.info("NetWorkMrg", "wait wifi enable :" + cnt);
                if (wifiManager.isWifiEnabled()) {
                    break;
                }
                Thread.sleep(1000);
                if (cnt >= 10) {
                    break;
                }
            }
            if (!wifiManager.isWifiEnabled()) {
                return -2;
            }
            // For devType 2 an existing wifi connection succeeds at once; otherwise the recorded
            // network is restored, with expired true so the foreground check is skipped.
            if (dev.devType == 2) {
                if (wifiHelper.isConnectedToWifi()) {
                    return 0;
                }
                restoreOriginalNetwork(true);
            } else {
                wifiHelper.connect(dev.ssid, dev.wifiPwd, 3);
            }
            int i;
            final int inerval = 300;
            // Checks every 300 ms while i stays below pass; with pass 20000, i runs 300 to 19800,
            // 66 checks, and a pass of 300 or less skips the loop and returns -4 straight away.
            for (i = inerval; i < pass; i += inerval) {
                Logger.info("NetWorkMrg", "app wifi don't connected, wait " + i);
                if (dev.devType == 2) {
                    if (wifiHelper.isConnectedToWifi()) {
                        return 0;
                    }
                } else {
                    if (wifiHelper.isBssidConnected(dev.bssid)) {
                        return 0;
                    }
                }
                Thread.sleep(inerval);
                if (listener.isConnecting()) {
                    return -3;
                }
            }
            return -4;
        } catch (Exception e) {
            Logger.error("NetWorkMrg", "connect wifi exception.", e);
            return 1;
        }
    }

    /**
     * 检查网络状态<br/>
     * 若网络连接已断开或设备WIFI连接已断开,则尝试重新连接网络<br/>
     *
     * @param listener
     */
    public void checkNetwork(WifiCallback listener) {
        // With a null listener a WifiConnectWaitTask starts only when neither mobile data nor
        // ordinary wifi is up; with a listener it starts unless checkConnection returns true.
        // Device wifi alone counts as not connected.
        if ((listener != null || !isConnectedOrAvailable())
                && (listener == null || !listener.checkConnection(isConnectedOrAvailable(), isWifiConnected()))) {
            SystemUtils.executeTask(new WifiConnectWaitTask(this, listener));
        }
    }

    /**
     * 检查网络并记录原有网络状态
     */
    public void stop() {
        checkNetwork(null);
        recordOriginalNetwork();
    }

    /**
     * WIFI是否开启
     *
     * @return true,是<br/>
     * false,否<br/>
     */
    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void resetReconnect() {
        reconnectPending = false;
    }

    public boolean isConnectTaskRunning() {
        return connectTask != null;
    }

    /**
     * 判断是否要执行重连<br/>
     * 若当前设备未连接,则记录原有网络并重新连接<br/>
     */
    public void reconnectIfNeeded() {
        // While planeState is 2 nothing happens; otherwise a selected non-devType-2 device is
        // reconnected only when the phone is on no known device's network, recording the user's
        // network first so restoreOriginalNetwork can return to it.
        if(SdkManager.getInstance().planeManager.planeInfo.planeState == 2) {
            return;
        }
        Device selected = manager.currentDevice;
        if (selected != null && selected.devType != 2 && !isConnectedToCamera()) {
            recordOriginalNetwork();
            startConnectTask(selected);
        }
    }

    /**
     * Only acts while locationHelper reports the app in the foreground, because expired is false.
     */
    public void stopReconnect() {
        restoreOriginalNetwork(false);
    }

    /**
     * 是否已经连接到移动设备信息
     *
     * @param dev
     * @return boolean
     */
    public boolean isConnectedTo(Device dev) {
        // planeState 2 makes this true for any device; otherwise a null device, missing connection
        // info, or an empty current BSSID, SSID or device BSSID gives false, and BSSIDs are
        // compared ignoring case.
        if(SdkManager.getInstance().planeManager.planeInfo.planeState == 2) {
            return true;
        }
        WifiInfo conn = wifiManager.getConnectionInfo();
        return (dev == null || conn == null || StringUtils.isEmpty(conn.getBSSID()) || StringUtils.isEmpty(conn.getSSID()) || StringUtils
                .isEmpty(dev.bssid)) ? false : dev.bssid.equalsIgnoreCase(conn.getBSSID());
    }

    public int getNetworkIdByBssid(String bssid) {
        // Only the currently connected network can match, after unquoting its BSSID; anything else
        // gives -1, which removeNetwork ignores.
        if (!StringUtils.isEmpty(bssid)) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && bssid.equals(WifiHandler.unquote(info.getBSSID()))) {
                return info.getNetworkId();
            }
        }
        return -1;
    }

    public void removeNetwork(int networkId) {
        if (networkId >= 0) {
            wifiManager.removeNetwork(networkId);
        }
    }

    /**
     * An empty list is returned whenever the current device is connected.
     */
    public synchronized List<Device> searchDevices(boolean curDeviceConnected, WifiNetwork vwifiScanned) {
        List<Device> list = new ArrayList<Device>();

        if (!curDeviceConnected) {
            Logger.info("NetWorkMrg", "searchDevice vwifi " + (vwifiScanned != null ? vwifiScanned.ssid : null));

            boolean isNe = vwifiScanned != null && ProductCatalog.matchesCustomNePrefix(vwifiScanned.ssid);
            String hostAddress ;
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            Logger.info("NetWorkMrg", "---getDhcpInfo():"+dhcpInfo);
            // The DHCP server address wins when non-empty: for example, an NE-prefixed scan with a
            // reported server gives one PlaneDevice at that address and the fixed fallbacks are
            // never tried.
            if (dhcpInfo != null) {
                hostAddress = SystemUtils.intToAddress(dhcpInfo.serverAddress).getHostAddress();
                if (!StringUtils.isEmpty(hostAddress)) {
                    if (isNe) {
                        Logger.warn("NetWorkMrg", "isNeDev");
                        list.add(new PlaneDevice(hostAddress));
                    } else {
                        Logger.warn("NetWorkMrg", "unNeDev");
                        list.add(new Device(hostAddress));
                    }
                }
                if (list.size() > 0) {
                    return list;
                }
            }

            // Fallback when no usable DHCP server: an allowed SSID, checked with quotes stripped,
            // maps to one fixed address as PlaneDevice or Device by isNe, any other SSID to a
            // plain Device at the other; with no scan result the list stays empty.
            if (vwifiScanned != null) {
                if (ProductCatalog.isAllowedHost(StringUtils.stripQuotes(vwifiScanned.ssid), "")) {
                    if (isNe) {
                        list.add(new PlaneDevice("203.0.113.1"));
                    } else {
                        list.add(new Device("203.0.113.1"));
                    }
                } else {
                    list.add(new Device("192.168.1.254"));
                }
            }
        }
        return list;
    }

    public void recordOriginal() {
        recordOriginalNetwork();
    }


    void checkAndRecord() {
        // Skipped while a reconnect task is referenced or the phone is on a device network, so the
        // snapshot never captures a device access point.
        if (!isConnectTaskRunning() && !isConnectedToCamera()) {
            recordOriginalNetwork();
        }
    }

    final void onScanResults() {
        long now = System.currentTimeMillis();
        // With lastQueryTime starting at 0 the first broadcast passes; broadcasts 1500 ms and 2500
        // ms after it are then skipped and handled respectively.
        if (now - lastQueryTime > 2000L) {
            lastQueryTime = now;
            wifiHelper.getScanResultList();
            manager.dispatchMessage(131587, null);
        }
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    public void removeDeviceWifis() {
        Logger.info("NetWorkMrg", "removeDeviceWifis");
        notifyListeners(1, true);
        List<Device> devices = manager.devices;
        if (devices != null && !devices.isEmpty()) {
            List<WifiConfiguration> list = wifiHelper.getConfiguredNetworks();
            if (list != null && !list.isEmpty()) {
                for (WifiConfiguration config : list) {
                    // A configuration is removed when its unquoted SSID equals any known device's
                    // ssid; break stops at the first match so each is removed once.
                    for (Device dev : devices) {
                        if (dev.ssid.equals(WifiHandler.unquote(config.SSID))) {
                            wifiManager.removeNetwork(config.networkId);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * obj must be a Boolean for type 1, a Device for 2 and a NetworkStatus for 3, else the cast
     * throws; other types do nothing. The NetworkManager message is sent once per listener, so
     * with no listeners none goes out and with three it goes out three times.
     */
    public void notifyListeners(int type, Object obj) {
        synchronized (listeners) {
            for (WifiStateListener listener : listeners) {
                if (1 == type) {
                    Logger.info("NetWorkMrg", "ACTION_CAMERA_WIFI_DISCONNECTED ,is pre: " + obj);
                    listener.onWifiDisconnected((Boolean) obj);
                } else if (2 == type) {
                    Logger.info("NetWorkMrg", "ACTION_CAMERA_WIFI_CONNECTED ,dev: " + ((Device) obj).ssid);
                    listener.onDeviceConnected((Device) obj);
                    manager.dispatchMessage(131842, false);
                } else if (3 == type) {
                    Logger.info("NetWorkMrg", "ACTION_INTERNET_CONNECTED");
                    listener.onInternetConnected((NetworkStatus) obj);
                    manager.dispatchMessage(131841, null);
                }
            }
        }
    }

    /**
     * 记录网络原有的状态<br/>
     */
    public void recordOriginalNetwork() {
        // Wifi off, or no connection info, clears both info and connected flag; otherwise the live
        // WifiInfo is kept, whose network ID and BSSID restoreOriginalNetwork uses later.
        this.networkState.wifiEnabled = wifiManager.isWifiEnabled();
        if (!this.networkState.wifiEnabled) {
            this.networkState.wifiInfo = null;
            this.networkState.wifiConnected = false;
        } else {
            this.networkState.wifiInfo = wifiManager.getConnectionInfo();
            if (this.networkState.wifiInfo == null) {
                this.networkState.wifiConnected = false;
            } else {
                this.networkState.wifiConnected = wifiHelper.isConnectedTo(this.networkState.wifiInfo.getSSID());
            }
        }
        Logger.warn("NetWorkMrg", "recordOriginalNetwork " + this.networkState.toString());
    }

    public void restoreOriginalNetwork(boolean expired) {
        // Acts only when expired or the app is in the foreground. It always cancels any reconnect
        // task and drops device configurations first, then disables wifi if it was off, keeps the
        // current link if it has the recorded BSSID, re-enables the recorded network ID and stops
        // if that network is no known device, and otherwise falls back to connectSavedNetworks.
        if (expired || locationHelper.isAppForeground()) {
            cancelConnectTask();
            removeDeviceWifis();

            if (!this.networkState.wifiEnabled) {
                wifiHelper.disableWifi();
            } else {
                if (this.networkState.wifiInfo != null) {
                    if (isWifiConnected()) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (!StringUtils.isEmpty(wifiInfo.getBSSID())
                                && wifiInfo.getBSSID().equals(this.networkState.wifiInfo.getBSSID())) {
                            this.networkState.wifiInfo = wifiInfo;
                            return;
                        }
                    }
                    if (this.networkState.wifiInfo.getNetworkId() > -1) {
                        wifiManager.enableNetwork(this.networkState.wifiInfo.getNetworkId(), true);
                        String recordSSID = this.networkState.wifiInfo.getSSID();
                        String recordBSSID = this.networkState.wifiInfo.getBSSID();
                        Device dev1 = manager.findDeviceByName(recordSSID);
                        Device dev2 = manager.findDeviceByWifi(recordBSSID);
                        // 原网络不是摄像机热点, 已重新启用
                        if (dev1 == null && dev2 == null) {
                            return;
                        }
                    }
                }
                Logger.warn("NetWorkMrg", "normal wifi record exception.");
                wifiHelper.connectSavedNetworks();
            }
        }
    }

    public boolean isWifiConnected() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A live link to a known device's BSSID reports false, so this means ordinary wifi only.
        if (info != null) {
            if (isConnectedToCamera()) {
                return false;
            }
            return info.isConnected();
        }

        return false;
    }

    /**
     * Wifi是否已连接摄像机WIFI(通过BSSID，SSID判断)
     */
    public boolean isConnectedToCamera() {
        // Only the BSSID is matched, exactly, through findDeviceByWifi; the SSID just has to be
        // non-empty. Unlike isConnectedTo, case is not ignored.
        String curBssid = wifiManager.getConnectionInfo().getBSSID();
        String curSsid = wifiManager.getConnectionInfo().getSSID();
        return (!StringUtils.isEmpty(curBssid) && !StringUtils.isEmpty(curSsid) && manager
                .findDeviceByWifi(curBssid) != null);
    }

    public boolean isMobileConnected() {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }

    public boolean isConnectedOrAvailable() {
        // Device wifi alone makes this false, since isWifiConnected excludes it.
        return isMobileConnected() || isWifiConnected();
    }

    private void startConnectTask(Device device) {
        cancelConnectTask();
        connectTask = new AppWifiConnectTask(this, device);
        SystemUtils.executeTask(connectTask);
    }
    private void cancelConnectTask() {
        if (connectTask != null) {
            // cancel(true) lets the running task be interrupted; clearing the field makes
            // isConnectTaskRunning false at once.
            connectTask.cancel(true);
            connectTask = null;
        }
    }
}
