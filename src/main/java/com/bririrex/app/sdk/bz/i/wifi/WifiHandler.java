/*
 * Drives the Android Wi-Fi stack to reach a device hotspot. It switches Wi-Fi on, scans and groups
 * scan results by BSSID, builds and installs WifiConfiguration entries for open, WEP or WPA-PSK
 * networks, and polls the connection state by SSID or BSSID. scan, waitForConnection and
 * scanWithRetry block the calling thread with sleeps. The networks field holds the last list
 * produced by scan or getScanResultList and is what getNetworks returns.
 */
package com.bririrex.app.sdk.bz.i.wifi;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.network.wifi.WifiController;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * wifi动态处理器
 */
public class WifiHandler {
	private WifiController controller;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	/**
	 * Starts empty and is replaced wholesale by scan and getScanResultList rather than modified in
	 * place.
	 */
	private List<WifiNetwork> networks;

	public WifiHandler(WifiController controller, WifiManager wifiManager, ConnectivityManager connectivityManager) {
		this.controller = controller;
		this.wifiManager = wifiManager;
		this.connectivityManager = connectivityManager;
        this.networks = new ArrayList<WifiNetwork>();
	}

	/**
	 * Null or empty input gives an empty string. Otherwise a string that starts with a quote and
	 * is longer than two characters loses its first and last character, so cam wrapped in quotes
	 * becomes cam, while a bare pair of quotes is returned unchanged.
	 */
	public static String unquote(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        } else if (str.startsWith("\"") && str.length()>2) {
        	str = str.substring(1, str.length() - 1);
        }
        return str;
    }

    /**
     * Compares each saved SSID, after unquoting, with ssid exactly as given, so the caller must
     * pass the bare name. Returns null when nothing matches or the system returns no list.
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && !configuredNetworks.isEmpty()) {
            for (WifiConfiguration configuredNetwork : configuredNetworks) {
                if (unquote(configuredNetwork.SSID).equals(ssid)) {
                    return configuredNetwork;
                }
            }
        }
        return null;
    }

    public List<WifiNetwork> scan(int waitSec) {
        long start = System.currentTimeMillis();
        enableWifi();

        int waitMs = 0;
        // Polls every 300 ms until Wi-Fi reports enabled. Once waitMs passes 10000 (after 34
        // sleeps, 10200 ms) it stops waiting, and the state is checked once more below.
        while(!wifiManager.isWifiEnabled()) {

            try {
                Thread.sleep(300);
            } catch(InterruptedException e) {

            }

            waitMs += 300;

            if(waitMs > 10000) {
                break;
            }
        }

        List<WifiNetwork> results = new ArrayList<WifiNetwork>();

        if(wifiManager.isWifiEnabled()) {
            scanWithRetry();

            int time = 0;
            // Makes at most five checks, three seconds apart. Each check that sees raw results
            // rebuilds the grouped list and stops if that list is non-empty; otherwise it restarts
            // the scan. An interrupted sleep ends the loop with whatever was found.
            while(time < 15) {
                List<ScanResult> scannedResults = wifiManager.getScanResults();
                if(scannedResults != null && scannedResults.size()> 0) {
                    results = getScanResultList();
                    if(results.isEmpty()) {
                        boolean scanSuccess = wifiManager.startScan();
                        if(!scanSuccess) {
                            scanWithRetry();
                        }
                    }else {
                        break;
                    }
                }

                try {
                    Thread.sleep(3000);
                    time += 3;
                    Logger.info("WifiHandler", "Scanning network not found wifi, wait one second. time: " + time);
                } catch(Exception e) {
                    break;
                }
            }

            long used = System.currentTimeMillis() - start;

            // Pads the whole call to at least one second, so a scan that finishes in 400 ms sleeps
            // another 600 ms.
            if (used < 1000) {
                try {
                    Thread.sleep(1000 - used);
                } catch (InterruptedException e) {
                }
            }
            this.networks = results;
            return results;
        } else {
            // Wi-Fi never came on, so the list that is stored and returned is empty.
            this.networks = results;
            return results;
        }
    }

    public void enableWifi() {
        if(!wifiManager.isWifiEnabled()) {
            Logger.debug("WifiHandler", "[wifi]setWifiEnabled - true");
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 是否connect到指定热点
     */
    public boolean isConnectedTo(String ssid) {
        boolean result = false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo != null) {
            String conSsid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            // An all-zero BSSID is rejected. After that, ConnectivityManager decides whether the
            // Wi-Fi link is actually connected.
            if(conSsid != null && bssid != null && unquote(conSsid).equals(ssid) && !unquote(bssid).equals("00:00:00:00:00:00")) {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                result = info.isConnected();
            }
        }

        return result;
    }

    public boolean waitForConnection(String theSsid, long timeout, long sleepInterval) {
        if(StringUtils.isEmpty(theSsid)) {
            return false;
        }

        // A non-positive interval would never advance totalTime, so it falls back to one second.
        if(sleepInterval <= 0) {
            sleepInterval = 1000;
        }

        long totalTime = 0;
        // With a timeout of 5000 and an interval of 1000, there are up to five checks in the loop
        // plus the final one below. That final check also runs when the timeout is 0 or negative.
        while (totalTime < timeout) {
            try {
                if(isConnectedTo(theSsid)) {
                    return true;
                }
                Thread.sleep(sleepInterval);
                totalTime += sleepInterval;
                Logger.debug("WifiHandler", "wait connect time: " + totalTime);
            } catch(Exception e) {
                Logger.error("WifiHandler", e);
                break;
            }
        }
        return isConnectedTo(theSsid);
    }

    public boolean connect(String ssid, String pwd, int networkType) {
        Logger.debug("WifiHandler", "[wifi]start enableNetwork - " + ssid);
        // createConfiguration also removes any saved entry with the same SSID, and
        // removeDeviceWifis runs before the new entry is added.
        WifiConfiguration wifiConfig = createConfiguration(ssid, pwd, networkType);
        controller.removeDeviceWifis();
        int netID = wifiManager.addNetwork(wifiConfig);
        // Passing true asks the system to disable the other saved networks while this one is
        // tried.
        boolean isEnable = wifiManager.enableNetwork(netID, true);
        Logger.debug("WifiHandler", "[wifi]end enableNetwork - " + wifiConfig.SSID + "  netID: " + netID + ",isEnable:"+isEnable);
        // The result is true whatever addNetwork and enableNetwork returned. Whether the link came
        // up must be learned from isConnectedTo or waitForConnection.
        return true;
    }
    public WifiConfiguration createConfiguration(String ssid, String pwd, int networkType) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // Clearing every bit set first leaves only the flags chosen below for the requested
        // security type.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        // On API 21 and later the SSID is passed through stripQuotes and then wrapped in quotes;
        // on earlier versions it is wrapped in quotes.
        if (Build.VERSION.SDK_INT >= 21) {
            wifiConfig.SSID = "\"" + StringUtils.stripQuotes(ssid) + "\"";
        } else {
            wifiConfig.SSID = "\"" + ssid + "\"";
        }
        // Any saved network whose unquoted SSID equals ssid is removed from the system here, so
        // calling this method on its own already changes the saved networks.
        WifiConfiguration remoteConfig = findConfiguredNetwork(ssid);
        if (remoteConfig != null)
            wifiManager.removeNetwork(remoteConfig.networkId);

        // networkType 1 is an open network: no key management and an empty first WEP key.
        if (networkType == 1) {
            wifiConfig.wepKeys[0] = "";
            wifiConfig.allowedKeyManagement.set(KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        }

        // networkType 2 is WEP: the password goes quoted into the first WEP key with shared-key
        // authentication, and the network is marked hidden.
        if (networkType == 2) {
            wifiConfig.hiddenSSID = true;
            wifiConfig.wepKeys[0] = "\"" + pwd + "\"";
            wifiConfig.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.WEP104);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.WEP40);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.CCMP);
            wifiConfig.allowedKeyManagement.set(KeyMgmt.NONE);
            wifiConfig.wepTxKeyIndex = 0;
        }

        // networkType 3 is WPA/WPA2-PSK: the quoted password becomes the pre-shared key, TKIP and
        // CCMP are allowed in both cipher sets, and both the RSN and WPA protocols are accepted.
        // Any other type leaves only the SSID set.
        if (networkType == 3) {
            Logger.debug("WifiHandler", "--------SSID:" + ssid);
            wifiConfig.preSharedKey = "\"" + pwd + "\"";
            wifiConfig.hiddenSSID = true;
            wifiConfig.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.TKIP);
            wifiConfig.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
            wifiConfig.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
            wifiConfig.allowedGroupCiphers.set(GroupCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        }
        return wifiConfig;
    }

    /**
     * 关闭wifi
     */
    public void disableWifi() {
        if(wifiManager.isWifiEnabled()) {
            Logger.debug("WifiHandler", "[wifi]setWifiEnabled - false");
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 是否连接到指定bssid的热点
     */
    public boolean isBssidConnected(String bssid) {
        // Starts true so that the USB-sharing shortcut below reports connected without consulting
        // Wi-Fi at all.
        boolean result = true;
        // 标志开启时跳过bssid校验 (USB sharing: planeInfo.usbShareEnabled)
        if(SdkManager.getInstance().planeManager.planeInfo.usbShareEnabled){
            return result;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if(wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            String retBssid = wifiInfo.getBSSID();
            // Only the BSSID is compared, after unquoting; the SSID merely has to be non-null. A
            // match still needs ConnectivityManager to report the Wi-Fi link as connected.
            if(ssid != null && retBssid != null && unquote(retBssid).equals(bssid)) {
                Logger.debug("WifiHandler", "@@@bssid match");
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                result = info.isConnected();
            } else {
                result = false;
                Logger.debug("WifiHandler", bssid + "@@@bssid is not match:" + retBssid);
            }
        } else {
            result = false;
            Logger.debug("WifiHandler", "@@@bssid connect failed.");
        }
        return result;
    }

    public int getDisableReason(String ssid) {
        // Returns 0 for an empty SSID, for no saved networks, when no disabled entry has that
        // SSID, and on any reflection failure.
        int reasonCode = 0;
        if(StringUtils.isEmpty(ssid)) {
            return reasonCode;
        }

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if(configuredNetworks == null || configuredNetworks.isEmpty()) {
            return reasonCode;
        }

        for(WifiConfiguration configuredNetwork : configuredNetworks) {
            if(configuredNetwork == null) {
                continue;
            }
            // Reads only the first saved entry whose SSID matches and whose status is DISABLED.
            // Its disableReason field is read by reflection, with access forced open.
            if(unquote(configuredNetwork.SSID).equals(ssid) && configuredNetwork.status == WifiConfiguration.Status.DISABLED) {
                try {
                    Class clazz = Class.forName(WifiConfiguration.class.getName());
                    Field field = clazz.getDeclaredField("disableReason");
                    field.setAccessible(true);
                    reasonCode = field.getInt(configuredNetwork);
                } catch(Exception e) {
                    reasonCode = 0;
                    Logger.error("WifiHandler", e);
                }
                break;
            }
        }

        Logger.info("WifiHandler", "WI-FI Connect failed detail code: " + reasonCode);
        return reasonCode;
    }

    public void scanWithRetry() {
        int retries = 0;
        // startScan runs before the retry count is tested, so a failing scan is tried four times
        // with three 500 ms pauses. The first success ends the loop.
        while(!wifiManager.startScan() && retries < 3) {
            retries++;
            try {
                Thread.sleep(500);
            } catch(InterruptedException e) {

            }
        }
    }

    public void connectSavedNetworks() {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if(configuredNetworks == null) {
            return;
        }
        for(WifiConfiguration configuredNetwork : configuredNetworks) {
            // Enables only entries that have a pre-shared key. Passing false leaves the other
            // networks enabled as well.
            if(configuredNetwork.preSharedKey != null) {
                wifiManager.enableNetwork(configuredNetwork.networkId, false);
                Logger.info("WifiHandler", "random connect wifi, try to connect: " + configuredNetwork.SSID);
            }
        }
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        // Copies into a new list, so callers get an empty list instead of null and can modify the
        // result without touching the system's list.
        List<WifiConfiguration> networksList = new ArrayList<WifiConfiguration>();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if(configuredNetworks != null) {
            for(WifiConfiguration configuredNetwork : configuredNetworks) {
                networksList.add(configuredNetwork);
            }
        }
        return networksList;
    }

    /**
     * 获取扫描结果
     */
    public List<WifiNetwork> getScanResultList() {
        List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
        List<ScanResult> results = wifiManager.getScanResults();
        if(results != null) {
            for(ScanResult result: results) {
                boolean isTheSameBssid = false;
                // Results that share a BSSID collapse into one entry. For A and then B on the same
                // BSSID, the entry ends with ssid B and ssids [A, B]; ssids stays null for a BSSID
                // seen only once.
                for(WifiNetwork _ssid: networks) {
                    if(_ssid.bssid.equals(result.BSSID)) {
                        if(_ssid.ssids == null) {
                            _ssid.ssids = new ArrayList<String>();
                            _ssid.ssids.add(_ssid.ssid);
                        }

                        _ssid.ssids.add(result.SSID);
                        _ssid.ssid = result.SSID;
                        isTheSameBssid = true;
                        break;
                    }
                }

                if(!isTheSameBssid) {
                    WifiNetwork newSSID = new WifiNetwork();
                    newSSID.ssid = result.SSID;
                    newSSID.bssid = result.BSSID;
                    networks.add(newSSID);
                }
            }
        }

        // Also replaces the stored list, so getNetworks reflects this call even when it is not
        // made through scan.
        this.networks = networks;

        return networks;
    }

    //连接到行车记录仪
    public boolean isConnectedToWifi() {
        boolean isConnectedToWifi = true;
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null) {

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //连接上wifi了，但不是设备的wifi
            if(!(networkInfo.isConnected() && ProductCatalog.matchesDdpaiPrefix(wifiInfo.getSSID()))) {
                isConnectedToWifi = false;
            }

        } else {
            isConnectedToWifi = false;
        }

        return isConnectedToWifi;
    }

    public boolean isWifiConnected() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null) {
            // Unlike isConnectedTo, any connected Wi-Fi network counts here.
            return networkInfo.isConnected();
        }

        return false;
    }

    public List<WifiNetwork> getNetworks() {
        return networks;
    }

    /**
     * Security type of a scanned network, numbered as createConfiguration takes it: 1 open, 2 WEP,
     * 3 WPA/WPA2-PSK; 0 when the SSID is not in the scan results.
     */
    public int getSecurityType(String ssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null || ssid == null) {
            return 0;
        }
        String name = unquote(ssid);
        for (ScanResult result : results) {
            if (name.equals(result.SSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                // WPA is tested before WEP, so capabilities naming both give 3. A matching entry
                // with neither gives 1, and only the first result with that SSID is examined.
                if (caps.contains("WPA")) {
                    return 3;
                }
                if (caps.contains("WEP")) {
                    return 2;
                }
                return 1;
            }
        }
        return 0;
    }
}
