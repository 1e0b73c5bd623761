package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.bz.media.entry.Album;
import com.bririrex.app.sdk.bz.i.wifi.WifiNetwork;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;

import java.util.List;

import org.json.JSONObject;

/**
 * Background task that logs in to the device with a new account, saves it
 * and asks the repeater plane to connect with the new credentials.
 */
class AccountRegisterTask extends AsyncTask {

    AccountRegisterTask(SettingDeviceAccountFragment settingdeviceaccountfragment, String s, String s1) {
        super();
        fragment = settingdeviceaccountfragment;
        username = s;
        password = s1;
    }

    /**
     * Returns 0 on success, CODE_AUTH_FAILED when login is rejected, CODE_SAVE_FAILED when the
     * Wi-Fi restart (rebootWifi) fails, and -1 on an exception.
     */
    protected Integer registerInBackground(Object aobj[]) {
        Integer integer = -1;
        try {
            // With no "default_user" value (bindedPhoneFlag), "default_user" is applied before login, as in AccountLoginTask.
            if (StringUtils.isEmpty(fragment.deviceInfo.bindedPhoneFlag)) {
                ValueMaps valuemaps = new ValueMaps();
                valuemaps.stringValues.put("default_user", "null");
                fragment.accountService.saveParams(fragment.deviceInfo, valuemaps);
            }
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("username", username);
            jsonobject.put("password", password);
            int i = fragment.accountService.modifyAuthUser(fragment.deviceInfo, jsonobject.toString()).faultNo;
            // From here integer is set on every branch, so null never gets out of this method.
            integer = null;
            if (i != 0) {
                integer = Integer.valueOf(CODE_AUTH_FAILED);
            } else {
                // Credentials and the album name are saved before rebootWifi, so they stay stored
                // even when it fails.
                fragment.deviceInfo.ssid = username;
                fragment.deviceInfo.wifiPwd = password;
                fragment.accountService.deviceStore.update(fragment.deviceInfo);
                List list = SdkManager.getInstance().bizManager.albumDao.queryByDevice(fragment.deviceInfo.bssid);
                if (!list.isEmpty()) {
                    Album album = (Album) list.get(0);
                    album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.ssid, fragment.deviceInfo);
                    SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
                }
                if (fragment.accountService.rebootWifi(fragment.deviceInfo).faultNo != 0) {
                    integer = Integer.valueOf(CODE_SAVE_FAILED);
                } else {
                    // Only after a good Wi-Fi restart is the device persisted and the repeater asked
                    // to connect.
                    fragment.accountService.deviceStore.updateDeviceByBssid(fragment.deviceInfo);
                    // The WifiNetwork fields are reused for the repeater request: ssid holds the
                    // new ssid, bssid the device's bssid, and password the password.
                    WifiNetwork wifinetwork = new WifiNetwork();
                    wifinetwork.ssid = fragment.deviceInfo.ssid;
                    wifinetwork.bssid = fragment.deviceInfo.bssid;
                    wifinetwork.password = fragment.deviceInfo.wifiPwd;
                    SdkManager.getInstance().planeManager.dispatchCommand(PlaneCommand.API_Repeater_Conn_Plane, wifinetwork);
                    integer = Integer.valueOf(0);
                }
            }
        } catch (Exception exception) {
            Logger.error("SettingDeviceAccountFragment", exception);
            integer = Integer.valueOf(-1);
        }
        return integer;
    }

    /**
     * Handshake and pollingPaused are restored before the result is handled, on every outcome.
     */
    protected void onRegisterResult(Integer integer) {
        ShakeHandsService.setHandshakeEnabled(true);
        fragment.accountService.pollingPaused = false;
        // Every non-zero code, the save failure included, shows the same failure toast.
        if (integer.intValue() != 0) {
            ToastUtil.showShort(0x7f0600d5);
        } else {
            // The same records are written again here on the UI thread after the background step
            // has saved them.
            fragment.deviceInfo.ssid = username;
            fragment.deviceInfo.wifiPwd = password;
            fragment.accountService.deviceStore.update(fragment.deviceInfo);
            List list = SdkManager.getInstance().bizManager.albumDao.queryByDevice(fragment.deviceInfo.bssid);
            if (!list.isEmpty()) {
                Album album = (Album) list.get(0);
                album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.ssid, fragment.deviceInfo);
                SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
            }
            ToastUtil.showShort(0x7f0600d6);
            fragment.accountService.dispatchMessage(262657, fragment.deviceInfo);
            SdkManager.getInstance().dataManager.deviceStore.saveDevice(fragment.deviceInfo);
            // Ends the activity after a success unless it is already finishing.
            android.app.Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return registerInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onRegisterResult((Integer) obj);
    }

    @Override
    protected void onPreExecute() {
        ShakeHandsService.setHandshakeEnabled(false);
        fragment.accountService.pollingPaused = true;
    }

    /**
     * Same values as in AccountLoginTask, so both tasks report failures the same way.
     */
    int CODE_AUTH_FAILED;
    int CODE_SAVE_FAILED;
    final SettingDeviceAccountFragment fragment;
    final String password;
    final String username;

    {
        CODE_AUTH_FAILED = 13579;
        CODE_SAVE_FAILED = 24680;
    }
}
