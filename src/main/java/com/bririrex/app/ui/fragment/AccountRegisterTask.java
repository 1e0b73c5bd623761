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
     * Returns 0 on success, CODE_AUTH_FAILED when login is rejected, CODE_SAVE_FAILED when verify
     * fails, and -1 on an exception.
     */
    protected Integer registerInBackground(Object aobj[]) {
        Integer integer = -1;
        try {
            // With no user id, "default_user" is applied before login, as in AccountLoginTask.
            if (StringUtils.isEmpty(fragment.deviceInfo.userId)) {
                ValueMaps valuemaps = new ValueMaps();
                valuemaps.stringValues.put("default_user", "null");
                fragment.accountService.applyConfig(fragment.deviceInfo, valuemaps);
            }
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("username", username);
            jsonobject.put("password", password);
            int i = fragment.accountService.login(fragment.deviceInfo, jsonobject.toString()).faultNo;
            // From here integer is set on every branch, so null never gets out of this method.
            integer = null;
            if (i != 0) {
                integer = Integer.valueOf(CODE_AUTH_FAILED);
            } else {
                // Credentials and the album name are saved before verify, so they stay stored even
                // when verify fails.
                fragment.deviceInfo.username = username;
                fragment.deviceInfo.password = password;
                fragment.accountService.deviceStore.update(fragment.deviceInfo);
                List list = SdkManager.getInstance().bizManager.albumDao.listByDevName(fragment.deviceInfo.devName);
                if (!list.isEmpty()) {
                    Album album = (Album) list.get(0);
                    album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.username, fragment.deviceInfo);
                    SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
                }
                if (fragment.accountService.verify(fragment.deviceInfo).faultNo != 0) {
                    integer = Integer.valueOf(CODE_SAVE_FAILED);
                } else {
                    // Only after a good verify is the device persisted and the repeater asked to
                    // connect.
                    fragment.accountService.persistDevice(fragment.deviceInfo);
                    // The WifiNetwork fields are reused for the repeater request: ssid holds the
                    // username, bssid the device name, and wpsPin the password.
                    WifiNetwork wifinetwork = new WifiNetwork();
                    wifinetwork.ssid = fragment.deviceInfo.username;
                    wifinetwork.bssid = fragment.deviceInfo.devName;
                    wifinetwork.wpsPin = fragment.deviceInfo.password;
                    SdkManager.getInstance().planeManager.send(PlaneCommand.API_Repeater_Conn_Plane, wifinetwork);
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
     * Handshake and busy are restored before the result is handled, on every outcome.
     */
    protected void onRegisterResult(Integer integer) {
        ShakeHandsService.setHandshakeEnabled(true);
        fragment.accountService.busy = false;
        // Every non-zero code, the save failure included, shows the same failure toast.
        if (integer.intValue() != 0) {
            ToastUtil.showShort(0x7f0600d5);
        } else {
            // The same records are written again here on the UI thread after the background step
            // has saved them.
            fragment.deviceInfo.username = username;
            fragment.deviceInfo.password = password;
            fragment.accountService.deviceStore.update(fragment.deviceInfo);
            List list = SdkManager.getInstance().bizManager.albumDao.listByDevName(fragment.deviceInfo.devName);
            if (!list.isEmpty()) {
                Album album = (Album) list.get(0);
                album.name = com.bririrex.app.sdk.config.ProductCatalog.stripModelPrefix(fragment.deviceInfo.username, fragment.deviceInfo);
                SdkManager.getInstance().bizManager.albumDao.updateAlbum(album);
            }
            ToastUtil.showShort(0x7f0600d6);
            fragment.accountService.dispatch(262657, fragment.deviceInfo);
            SdkManager.getInstance().dataManager.saveDevice(fragment.deviceInfo);
            // Ends the activity after a success unless it is already finishing.
            if (!fragment.getActivity().isFinishing()) {
                fragment.getActivity().finish();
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
        fragment.accountService.busy = true;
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
