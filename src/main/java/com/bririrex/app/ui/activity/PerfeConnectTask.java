/*
 * Pushes new Wi-Fi credentials to a device, restarts the device's Wi-Fi, then moves the phone onto
 * the new network. onPreExecute shows a loading dialog and turns handshaking off. doConnect runs
 * the device steps in order and returns 0, -1 or one of the code fields. showResult turns
 * handshaking back on and, based on that code, shows a toast, calls enterDevice or opens a player
 * screen. The device object belongs to PerfeConfigActivity and is changed in place.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.bz.i.wifi.WifiHandler;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.widget.dialog.LoadingDialog;

import org.json.JSONObject;

class PerfeConnectTask extends AsyncTask<Object, Integer, Integer>
{
    /**
     * doConnect returns these codes and showResult matches them; any value other than these and -1
     * falls to the success branch, so they must stay distinct from 0 and -1.
     */
    int loginFailedCode = 13579;
    int registerFailedCode = 24680;
    int timeoutCode = 12345;
    int unusedCode = 67890;

    final PerfeConfigActivity activity;

    /**
     * The entered ssid also serves as the auth username for both API types.
     */
    final String ssid;
    final String password;

    PerfeConnectTask(PerfeConfigActivity activity, String ssid, String password)
    {
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
    }

    protected Integer doConnect(Object... params)
    {
        try
        {
            int code = 0;
            // Devices with no bound phone get default settings before login.
            if (StringUtils.isEmpty(activity.device.bindedPhoneFlag))
            {
                ValueMaps hints = new ValueMaps();
                // The value is the literal string "null", not a Java null.
                hints.stringValues.put("default_user", "null");
                activity.deviceManager.saveParams(activity.device, hints);
            }
            // API type 1 sets the ssid (cmd 3003), then the password (cmd 3004). API type 0 sends
            // both as JSON to API_AuthModify. Any other type skips this with code 0.
            if (activity.device.devApiType == 1)
            {
                code = activity.deviceManager.updateAuthUser(activity.device, this.ssid).faultNo;
                // The password is sent only after the username step succeeds; a username failure
                // returns loginFailedCode without a password request.
                if (code == 0)
                {
                    code = activity.deviceManager.setAuthPassword(activity.device, this.password).faultNo;
                }
            }
            else if (activity.device.devApiType == 0)
            {
                JSONObject jo = new JSONObject();
                jo.put("username", ssid);
                jo.put("password", password);
                code = activity.deviceManager.modifyAuthUser(activity.device, jo.toString()).faultNo;
            }
            if (code != 0)
            {
                return loginFailedCode;
            }
            // Stays -1 unless the ssid differs from the stored one. A null device ssid throws here
            // and ends with -1.
            int index = -1;
            if (!activity.device.ssid.equals(ssid))
            {
                // Finds the phone's saved network for the device's BSSID so that it can be removed
                // once the Wi-Fi restart succeeds.
                index = activity.networkHelper.getNetworkIdByBssid(activity.device.bssid);
            }
            // The new credentials are saved before the Wi-Fi restart, so they stay stored even when
            // the restart fails.
            activity.device.ssid = ssid;
            activity.device.wifiPwd = this.password;
            activity.deviceManager.deviceStore.updateDevice(activity.device);
            code = activity.deviceManager.rebootWifi(activity.device).faultNo;
            if (code != 0)
            {
                // Returned when the Wi-Fi restart fails; showResult answers it with enterDevice
                // and leaves the loading dialog open.
                return registerFailedCode;
            }
            // When the ssid was unchanged, index is still -1 and that value is passed on as is.
            activity.networkHelper.removeNetwork(index);
            activity.deviceManager.dispatchMessage(262915, null);

            // The phone rejoins on its own side: it rescans, sleeps 3000 ms, then connects with
            // the new credentials, and only a successful wait reaches the second dispatch and the
            // return of 0.
            WifiHandler wifiHandler = SdkManager.getInstance().
                    sessionManager.wifiController.wifiHelper;
            wifiHandler.scanWithRetry();
            DateUtils.sleepQuietly(3000);
            wifiHandler.connect(ssid, password, 3);
            if (!wifiHandler.waitForConnection(ssid, 20000, 1000))
            {
                return timeoutCode;
            }
            activity.deviceManager.dispatchMessage(262916, null);
            return 0;
        }
        catch (Exception e)
        {
            // Any exception, JSON or null-field errors included, ends in -1, which showResult
            // treats like a login failure.
            Logger.error("PerfeConfigActivity", e);
        }

        return -1;
    }

    protected void showResult(Integer result)
    {
        // This runs first on every path, so the handshake disabled in onPreExecute is always
        // restored.
        ShakeHandsService.setHandshakeEnabled(true);

        // For registerFailedCode the dialog stays on screen while enterDevice runs.
        if (result != registerFailedCode)
        {
            LoadingDialog.dismissCurrent();
        }
        if (result == loginFailedCode || result == -1)
        {
            ToastUtil.showShort(2131099861);
        }
        else if (result == registerFailedCode)
        {
            activity.enterDevice();
        }
        else if (result == timeoutCode)
        {
            activity.deviceManager.disconnectDevice(activity.device);
            activity.finish();
            ToastUtil.showShort(2131100376);
        }
        else
        {
            activity.device.ssid = ssid;
            activity.device.wifiPwd = password;
            activity.finish();
            Intent intent;
            if (ProductCatalog.isNewModel(activity.device))
            {
                intent = new Intent(activity.getSafeContext(),
                        PlaneLivePlayerActivity.class);
            }
            else
            {
                intent = new Intent(activity.getSafeContext(),
                        LivePlayerActivity.class);
            }
            Logger.debug("PerfeConfigActivity", "intoPlayView ,device uuid : " + activity.device.devUuid);
            intent.putExtra("extra_uuid", activity.device.devUuid);
            intent.putExtra("extra_bssid", activity.device.bssid);
            // FLAG_ACTIVITY_SINGLE_TOP reuses a player already at the top of the task instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            ToastUtil.showShort(2131099862);
            activity.deviceManager.dispatchMessage(262657, activity.device);
        }
    }

    @Override
    protected Integer doInBackground(Object[] params)
    {
        return doConnect(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        showResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog is up and
        // handshaking is off before any device request.
        LoadingDialog.createDialog(activity, activity.getString(2131099890)).show();
        ShakeHandsService.setHandshakeEnabled(false);
    }
}
