package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.i.wifi.WifiHandler;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * Changes the device account (username and password) in the background and,
 * on success, reconnects to the device's WiFi with the new credentials.
 */
class AccountLoginTask extends AsyncTask {

    AccountLoginTask(SettingDeviceAccountFragment settingdeviceaccountfragment, String s, String s1) {
        super();
        fragment = settingdeviceaccountfragment;
        username = s;
        password = s1;
    }

    /**
     * Returns 0 on success, CODE_AUTH_FAILED when the device rejects the change, CODE_SAVE_FAILED
     * when the Wi-Fi restart (rebootWifi) fails, CODE_TIMEOUT when WiFi never reconnects, and -1 on
     * any exception or when devApiType is neither 0 nor 1.
     */
    protected Integer loginInBackground(Object aobj[]) {
        Integer integer = -1;
        try {
            int i = 0;
            // With no "default_user" value (bindedPhoneFlag) read from the device, a "default_user"
            // config is applied first, before any account call.
            if (StringUtils.isEmpty(fragment.deviceInfo.bindedPhoneFlag)) {
                ValueMaps valuemaps = new ValueMaps();
                valuemaps.stringValues.put("default_user", "null");
                fragment.accountService.saveParams(fragment.deviceInfo, valuemaps);
            }
            // Api type 1 (Nvt: cmd 3003 ssid, 3004 passphrase) changes only the field named by
            // settingKey; api type 0 sends username and password together as one JSON
            // API_AuthModify.
            if (fragment.deviceInfo.devApiType == 1) {
                if (fragment.settingKey.equals("setting_username")) {
                    i = fragment.accountService.updateAuthUser(fragment.deviceInfo, username).faultNo;
                } else if (fragment.settingKey.equals("setting_password")) {
                    i = fragment.accountService.setAuthPassword(fragment.deviceInfo, password).faultNo;
                }
            } else if (fragment.deviceInfo.devApiType == 0) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("username", username);
                jsonobject.put("password", password);
                i = fragment.accountService.modifyAuthUser(fragment.deviceInfo, jsonobject.toString()).faultNo;
            }
            // The -1 from the start is always replaced by CODE_AUTH_FAILED here, even when no
            // account call ran, because i stays 0.
            if (i != 0) {
                integer = Integer.valueOf(CODE_AUTH_FAILED);
            } else {
                int k;
                // The phone's saved network of the device is looked up only when the ssid really
                // changes; -1 stands for none, and removeNetwork later ignores that value.
                if (fragment.deviceInfo.ssid.equals(username)) {
                    k = -1;
                } else {
                    k = fragment.sdkSession.getNetworkIdByBssid(fragment.deviceInfo.bssid);
                }
                // The new credentials are saved locally before rebootWifi, so a failed restart still
                // leaves them stored.
                fragment.deviceInfo.ssid = username;
                fragment.deviceInfo.wifiPwd = password;
                fragment.accountService.deviceStore.update(fragment.deviceInfo);
                List list = SdkManager.getInstance().bizManager.albumDao.queryByDevice(fragment.deviceInfo.bssid);
                // Both branches do the same Wi-Fi restart and reconnect; the branch with an album first
                // renames it to the username without its model prefix.
                if (list.isEmpty()) {
                    int j = fragment.accountService.rebootWifi(fragment.deviceInfo).faultNo;
                    integer = null;
                    if (j != 0) {
                        integer = Integer.valueOf(CODE_SAVE_FAILED);
                    } else {
                        fragment.sdkSession.removeNetwork(k);
                        fragment.accountService.dispatchMessage(262915, null);
                        WifiHandler wifihandler = SdkManager.getInstance().sessionManager.wifiController.wifiHelper;
                        // Waits 3 s before the scan so the device has time to restart its access
                        // point with the new SSID.
                        DateUtils.sleepQuietly(3000L);
                        wifihandler.scanWithRetry();
                        wifihandler.connect(username, password, 3);
                        
                        // One retry: at most two connect attempts, each waiting up to 20 s and
                        // checking every 1 s, so about 40 s before timing out.
                        long timeoutMs = 20000;
                        if (!wifihandler.waitForConnection(username, timeoutMs, 1000L)) {
                            wifihandler.connect(username, password, 3);
                            if (!wifihandler.waitForConnection(username, timeoutMs, 1000L)) {
                                // On timeout the early return skips the final scan and dispatch;
                                // onLoginResult then clears the local account.
                                return Integer.valueOf(CODE_TIMEOUT);
                            }
                        }
                        wifihandler.scanWithRetry();
                        fragment.accountService.dispatchMessage(262916, null);
                        integer = Integer.valueOf(0);
                    }
                } else {
                    Album album = (Album) list.get(0);
                    album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.ssid, fragment.deviceInfo);
                    SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
                    int i1 = fragment.accountService.rebootWifi(fragment.deviceInfo).faultNo;
                    integer = null;
                    if (i1 != 0) {
                        integer = Integer.valueOf(CODE_SAVE_FAILED);
                    } else {
                        fragment.sdkSession.removeNetwork(k);
                        fragment.accountService.dispatchMessage(262915, null);
                        WifiHandler wifihandler = SdkManager.getInstance().sessionManager.wifiController.wifiHelper;
                        DateUtils.sleepQuietly(3000L);
                        wifihandler.scanWithRetry();
                        wifihandler.connect(username, password, 3);
                        
                        long timeoutMs = 20000;
                        if (!wifihandler.waitForConnection(username, timeoutMs, 1000L)) {
                            wifihandler.connect(username, password, 3);
                            if (!wifihandler.waitForConnection(username, timeoutMs, 1000L)) {
                                return Integer.valueOf(CODE_TIMEOUT);
                            }
                        }
                        wifihandler.scanWithRetry();
                        fragment.accountService.dispatchMessage(262916, null);
                        integer = Integer.valueOf(0);
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception, a JSON error included, ends as -1, which the UI shows as an auth
            // failure.
            Logger.error("SettingDeviceAccountFragment", exception);
            integer = Integer.valueOf(-1);
        }
        return integer;
    }

    protected void onLoginResult(Integer integer) {
        // Handshake and pollingPaused are restored first, whatever the result and whether or not
        // the fragment is visible.
        ShakeHandsService.setHandshakeEnabled(true);
        fragment.accountService.pollingPaused = false;
        // Mode 1 skips the visibility check: the dialog is always closed and the local account is
        // cleared for every result but an auth failure.
        if (fragment.deviceInfo.devApiType == 1) {
            LoadingDialog.dismissInstance();
            // The == compares boxed Integer with int, so it unboxes; a null result would throw
            // NullPointerException here.
            if (integer == CODE_AUTH_FAILED || integer == -1) {
                ToastUtil.showShort(0x7f0600d5);
            } else {
                fragment.accountService.disconnectDevice(fragment.deviceInfo);
            }
            return;
        }
        if (!fragment.isVisible()) {
            return;
        }
        // On CODE_SAVE_FAILED the loading dialog stays open and reloadAsync (a device reboot) decides what
        // happens next.
        if (integer != CODE_SAVE_FAILED) {
            LoadingDialog.dismissInstance();
        }
        if (integer == CODE_AUTH_FAILED || integer == -1) {
            ToastUtil.showShort(0x7f0600d5);
        } else if (integer == CODE_SAVE_FAILED) {
            fragment.reloadAsync();
        } else if (integer == CODE_TIMEOUT) {
            fragment.accountService.disconnectDevice(fragment.deviceInfo);
            fragment.fillFields();
            ToastUtil.showShort(0x7f0602d8);
        } else {
            // Stores and renames again what the background step already saved, then tells
            // listeners about the updated device.
            fragment.deviceInfo.ssid = username;
            fragment.deviceInfo.wifiPwd = password;
            fragment.accountService.deviceStore.update(fragment.deviceInfo);
            List list = SdkManager.getInstance().bizManager.albumDao.queryByDevice(fragment.deviceInfo.bssid);
            if (!list.isEmpty()) {
                Album album = (Album) list.get(0);
                album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.ssid, fragment.deviceInfo);
                SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
            }
            fragment.fillFields();
            ToastUtil.showShort(0x7f0600d6);
            fragment.accountService.dispatchMessage(262657, fragment.deviceInfo);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loginInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLoginResult((Integer) obj);
    }

    @Override
    protected void onPreExecute() {
        // Handshake is turned off and pollingPaused is set for the whole task, so other traffic stays off
        // the device while the account changes.
        LoadingDialog.show(fragment.getActivity(), fragment.loadString(0x7f0600f2)).show();
        ShakeHandsService.setHandshakeEnabled(false);
        fragment.accountService.pollingPaused = true;
    }

    int CODE_AUTH_FAILED;
    int CODE_SAVE_FAILED;
    int CODE_TIMEOUT;
    final SettingDeviceAccountFragment fragment;
    final String password;
    final String username;

    {
        // Result codes are picked so as not to clash with 0 for success or -1 for an exception.
        CODE_AUTH_FAILED = 13579;
        CODE_SAVE_FAILED = 24680;
        CODE_TIMEOUT = 12345;
    }
}
