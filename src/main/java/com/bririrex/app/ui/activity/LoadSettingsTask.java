/*
 * Reads the device's settings in the background and fills the activity's deviceInfo. Back on the
 * main thread, it refreshes the screen when the result is 0 and closes the activity otherwise. One
 * query asks for all keys at once and is tried at most twice. The parsed values are mapped to ints
 * or booleans, the bound phone is updated when the device reports a different default_user, and
 * the firmware update status is refreshed last.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.utils.JsonUtils;

import org.json.JSONObject;

class LoadSettingsTask extends AsyncTask<Object, Object, Integer> {

    final DeviceSettingActivity activity;

    LoadSettingsTask(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    protected Integer loadSettings(Object[] params) {
        // A disconnected device still returns 0, so the screen is refreshed with whatever
        // deviceInfo already holds instead of closing.
        if (!this.activity.device.isConnected)
            // Ignore device
            return Integer.valueOf(0);

        // Load strategy settings
        String[] names = new String[] { "wdr_enable", "gsensor_mode", "cycle_record_space",
                "speaker_turn", "default_user", "ldc_switch", "anti_fog",
                "is_need_update", "event_after_time", "event_before_time",
                "mic_switch", "image_quality", "display_mode",
                "osd_switch", "start_sound_switch" };
        // retry once on failure
        Response response = this.activity.deviceManager.queryParams(this.activity.device, names);
        if (response.faultNo != 0)
            response = this.activity.deviceManager.queryParams(this.activity.device, names);
        // After two failed queries the task returns -1, and applyResult then finishes the
        // activity.
        if (response.faultNo != 0)
            return Integer.valueOf(-1);

        // Parse settings
        JSONObject jobj = JsonUtils.toJsonObject(((JsonResponse) response).json);
        this.activity.deviceInfo.sound = jobj.optInt("speaker_turn");
        this.activity.deviceInfo.wdrSwitch = JsonUtils.isItemEqual(jobj, "wdr_enable", "on");
        // optInt yields 0 for a missing key, except for gsensor_mode, which falls back to -1.
        this.activity.deviceInfo.gSensor = jobj.optInt("gsensor_mode", -1);
        this.activity.deviceInfo.cycleRecordSpace = jobj.optInt("cycle_record_space");
        this.activity.deviceInfo.ridFog = jobj.optInt("anti_fog");
        // The on/off keys map "na" to 0, "on" to 1 and "off" to 2; for example, ldc_switch "off"
        // stores 2.
        this.activity.deviceInfo.ldcState = JsonUtils.mapStringToInt(jobj, "ldc_switch",
                new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
        this.activity.deviceInfo.osdMode = JsonUtils.mapStringToInt(jobj, "osd_switch",
                new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
        this.activity.deviceInfo.startSoundSwitch = JsonUtils.mapStringToInt(jobj, "start_sound_switch",
                new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
        // Get connected mobile
        String defaultUser = jobj.optString("default_user", " ");
        // Change connected mobile, notify user status changed
        if (!defaultUser.equals(this.activity.device.bindedPhoneFlag)) {
            // A missing default_user reads as " ". Unless the stored flag is also " ", that counts
            // as a change, so the flag is overwritten and message 262401 is dispatched.
            this.activity.device.bindedPhoneFlag = defaultUser;
            this.activity.deviceManager.dispatchMessage(262401, this.activity.device);
        }

        this.activity.deviceInfo.eventBefore = jobj.optInt("event_before_time");
        this.activity.deviceInfo.eventAfter = jobj.optInt("event_after_time");
        this.activity.deviceInfo.isOpenMIC = JsonUtils.isItemEqual(jobj, "mic_switch", "on");
        this.activity.deviceInfo.displayMode = jobj.optInt("display_mode");

        // image_quality maps "high" to 0, "middle" to 1 and "low" to 2.
        this.activity.deviceInfo.graphicQC = JsonUtils.mapStringToInt(jobj, "image_quality",
                new String[] { "high", "middle", "low" }, new int[] { 0, 1, 2 });

        // 获取最新媒体信息: refreshes the device firmware-update status
        SdkManager.getInstance().downloadManager.updateDeviceStatus(this.activity.device);

        return Integer.valueOf(0);
    }

    protected void applyResult(Integer result) {
        if (result.intValue() == 0) {
            this.activity.refreshView();
        } else {
            this.activity.finish();
        }
    }

    @Override
    protected Integer doInBackground(Object[] params) {
        return loadSettings(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyResult(result);
    }
}
