/*
 * Entry points for bringing a device online. They decide whether the phone must first join the
 * device's Wi-Fi, then log in on a background thread; for a plane behind a repeater they find or
 * reuse the stored device before connecting. Shared state lives in the SdkManager singleton
 * (device list, controllers) plus the static connecting flag. Results reach callers only through
 * ConfirmListener.onConfirm, and every path checks for a null listener before calling it.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

import java.util.List;

public class ConnectDialogs {

    /**
     * Set at the start of connectDeviceInternal and cleared by ConnectThread, ConnectRetryThread,
     * ConnectCallback or the already-connected branch; read through isConnecting().
     */
    static boolean connecting = false;
    
    /**
     * A null dev reports failure at once. Otherwise dev is appended to the shared device list
     * without a duplicate check and logged in through LoginConnectTask.
     */
    public static void connectToDevByRepeat(Context context, Device dev, ConfirmListener listener){
        Logger.debug("NetworkUtils", "connectToDevByRepeat dev : " + dev);
        if (dev == null) {
            if (listener != null) {
                listener.onConfirm(false, false);
            }
            return;
        }
        
        SdkManager.getInstance().dataManager.getDevices().add(dev);
        startLoginTask(dev, listener);
    }
    
    public static void connectDeviceResetLogin(Context context, Device device, 
            ConfirmListener listener,boolean newDialog) {
        // The threads and tasks pass device.loginLevel to connectAndNotify, so resetting it to 0
        // here makes this connect log in at level 0.
        device.loginLevel = 0;
        connectDevice(context, device, listener, false,newDialog);
    }
    
    public static void connectDevice(Context context, Device device, 
            ConfirmListener listener,boolean isStartFirstConnect,boolean newDialog) {
        connectDeviceInternal(context, device, listener, isStartFirstConnect, newDialog, false);
    }
    
    public static void connectDeviceInternal(Context context, Device device, 
            ConfirmListener listener, boolean isStartFirstConnect, boolean newDialog, boolean forceConnectedSSID) {
        connecting = true;
        WifiCallback connectCallback = null;
        WifiController wifiController = SdkManager.getInstance().sessionManager.wifiController;
        // For devType 2 outside a first connect, being on a camera or on a connected or available
        // network counts as already reached. Otherwise the phone must be on the device's exact
        // BSSID. When reached, only the login remains.
        if ((device.devType == 2 && !isStartFirstConnect) ? wifiController.isConnectedToCamera() || wifiController.isConnectedOrAvailable() : wifiController.wifiHelper.isConnectedTo(device.bssid)) {
            Logger.debug("NetworkUtils", "device.isConnected:" + device.isConnected);
            if (!device.isConnected) {
                new ConnectThread("devMgr_connectToDev", device, listener).start();
            } else {
                // Already on the network and connected: clear the flag and report success without
                // starting a thread.
                connecting = false;
                if (listener != null) {
                    listener.onConfirm(true, true);
                }
            }
        } else {
            // Not on the device network: the controller joins it and reports through
            // ConnectCallback. A PlaneDevice uses the overload that takes 20000 and
            // forceConnectedSSID; other devices use the plain overload.
            connectCallback = new ConnectCallback(context, forceConnectedSSID, newDialog, listener, device);
            if (device instanceof PlaneDevice) {
                wifiController.connectDevice(device, 20000, forceConnectedSSID, connectCallback);
            } else {
                wifiController.connectDevice(device, connectCallback);
            }
        }
    }
    
    public static void connectPlaneByRepeat(final Context context,final ConfirmListener listener){
        Logger.info("NetworkUtils", "connectPlaneByRepeat start");
        WifiNetwork repeaterWifi;
        Device pdev = null;
        boolean isSearch = false;
        boolean isLocationDev = false;
        // With no repeater running, the listener gets onConfirm(true, false) and nothing is
        // connected. A running repeater without device info gets (false, false).
        if (!SdkManager.getInstance().planeManager.isRepeaterRunning()) {
            if (listener != null) {
                listener.onConfirm(true, false);
            }
            return;
        } else if(SdkManager.getInstance().planeManager.planeInfo.hasDeviceInfo()){
            repeaterWifi = SdkManager.getInstance().planeManager.planeInfo.repeatDetail;
        }else{
            Logger.debug("NetworkUtils", "repeaterInfo.currConn null");
            if (listener != null) {
                listener.onConfirm(false, false);
            }
            return;
        }
        // 本地设备与中继热点的BSSID不一致时清除本地设备
        if (!SdkManager.getInstance().dataManager.getDevices().isEmpty()) {
            // Only the first stored device is compared, by BSSID and ignoring case. A mismatch
            // drops both the in-memory list and the persisted store, so the search below starts
            // fresh.
            isLocationDev = SdkManager.getInstance().dataManager.getDevices().get(0).bssid.equalsIgnoreCase(repeaterWifi.bssid);
            if (!isLocationDev) {
                SdkManager.getInstance().dataManager.getDevices().clear();
                SdkManager.getInstance().dataManager.deviceStore.deleteAll();
            }
        }
        if (isLocationDev) {
            pdev = SdkManager.getInstance().dataManager.getDevices().get(0);
        } else {
            try {
                // Only the first search result is used. It takes the repeater's BSSID, password
                // and SSID, so later connects target the repeater. A search exception is logged
                // and leaves pdev null.
                List<Device> devList = SdkManager.getInstance().sessionManager.wifiController.searchDevices(
                        false, repeaterWifi);
                if (devList.size() > 0) {
                    isSearch = true;
                    devList.get(0).bssid = repeaterWifi.bssid;
                    devList.get(0).wifiPwd = repeaterWifi.password;
                    devList.get(0).ssid = repeaterWifi.ssid;
                    pdev = devList.get(0);
                }
            } catch (Exception e) {
                Logger.debug("NetworkUtils", "connectPlaneByRepeat searchDevice exception");
                e.printStackTrace();
            }
            
        }
        Logger.debug("NetworkUtils", "connectPlaneByRepeat isLocationDev = " + isLocationDev
                + ", pdev : " + pdev);
        // When no device is found the listener reports failure.
        if (pdev != null) {
            // Reused and searched devices both get this fixed address first. A searched device
            // connects through TransportConnectTask; a reused one goes through
            // connectToDevByRepeat and LoginConnectTask.
            pdev.setIpAddress("192.168.42.200");
            if(isSearch){
                startSearchTask(context, pdev, listener);
            }
            else{
                connectToDevByRepeat(context, pdev, listener);
            }
        } else if (listener != null) {
            listener.onConfirm(false, false);
        }
    }
    
    private static void startSearchTask(final Context context,final Device dev, 
            final ConfirmListener listener) {
        TransportConnectTask task = new TransportConnectTask(dev, listener);
        SystemUtils.executeTask(task);
    }
    
    private static void startLoginTask(Device dev, ConfirmListener listener) {
        if (dev != null) {
            LoginConnectTask task = new LoginConnectTask(dev, listener);
            SystemUtils.executeTask(task);
        }
    }
    
    public static void addWifiListener(WifiCallback listener){
        WifiController wifiController = SdkManager.getInstance().sessionManager.wifiController;
        wifiController.checkNetwork(listener);
    }
    
    /**
     * Points the first stored device at the new IP and rebuilds its live transport; a PlaneDevice
     * also updates its live and playback transports. An empty list does nothing. A
     * DownloadException2 is only printed, so the log line still runs.
     */
    public static void switchTransport(String ip){
        if (!SdkManager.getInstance().dataManager.getDevices().isEmpty()){
            SdkManager.getInstance().dataManager.getDevices().get(0).setIpAddress(ip);
            try {
                SdkManager.getInstance().dataManager.getDevices().get(0).updateTransport(
                        Device.TYPE_LIVE);
                if (SdkManager.getInstance().dataManager.getDevices().get(0) instanceof PlaneDevice) {
                    ((PlaneDevice) SdkManager.getInstance().dataManager.getDevices().get(0)).updateTransport(
                            Device.TYPE_LIVE);
                    ((PlaneDevice) SdkManager.getInstance().dataManager.getDevices().get(0)).updateTransport(
                            Device.TYPE_PLAYBACK);
                }
            } catch (DownloadException2 e) {
                e.printStackTrace();
            }
            Logger.info("NetworkUtils", "switchTransport ipAddrStr="
                    + SdkManager.getInstance().dataManager.getDevices().get(0).ipAddress);
        }
    }
    
    public static boolean isConnecting() {
        return connecting;
    }

    public static boolean isWifiConnected() {
        WifiController wifiController = SdkManager.getInstance().sessionManager.wifiController;
        return wifiController.isWifiConnected();
    }
}
