/*
 * Loads the advanced device settings. The background step queries seven named parameters from
 * devApiType 0 devices and copies them into the fragment's paramGroup. The UI step then sets the
 * pairing status text and calls refreshViews. The result is the response faultNo, or -1 when
 * nothing was loaded.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.json.JsonResponse;
import com.bririrex.app.sdk.utils.JsonUtils;

import org.json.JSONObject;

class AdvancedSettingsLoadTask extends AsyncTask {

    AdvancedSettingsLoadTask(SettingDeviceAdvancedFragment settingdeviceadvancedfragment) {
        super();
        fragment = settingdeviceadvancedfragment;
    }

    protected Integer loadSettingsInBackground(Object aobj[]) {
        Integer integer = -1;
        // Only devApiType 0 devices answer the parameter query; for others -1 is returned, so
        // onSettingsLoaded changes nothing.
        if (fragment.deviceParams.devApiType == 0) {
            // Each key read below must be requested here; a key left out of this array comes back
            // with no value.
            String as[] = new String[7];
            as[0] = "ldc_switch";
            as[1] = "anti_fog";
            as[2] = "gsensor_mode";
            as[3] = "button_match";
            as[4] = "record_split_time";
            as[5] = "osd_switch";
            as[6] = "start_sound_switch";
            Response response = fragment.settingsService.queryParams(fragment.deviceParams, as);
            // A failed query leaves paramGroup as it was, and the -1 result makes onSettingsLoaded
            // skip the refresh.
            if (response.faultNo != 0) {
                integer = -1;
            } else {
                // All reads below take their keys from the single JSONObject that mergeParams
                // builds from the response.
                JSONObject jsonobject = JsonUtils.mergeParams(((JsonResponse) response).json);
                // optInt gives 0 for a missing or non-numeric anti_fog, while gsensor_mode and
                // record_split_time below fall back to -1 instead.
                fragment.paramGroup.ridFog = jsonobject.optInt("anti_fog");
                // Switch strings map to codes by position in the two arrays: "na" to 0, "on" to 1
                // and "off" to 2. For example, ldc_switch "off" gives ldcState 2; the three
                // switches below use the same mapping.
                fragment.paramGroup.ldcState = JsonUtils.mapStringToInt(jsonobject, "ldc_switch", new String[] {
                    "na", "on", "off"
                }, new int[] {
                    0, 1, 2
                });
                fragment.paramGroup.osdMode = JsonUtils.mapStringToInt(jsonobject, "osd_switch", new String[] {
                    "na", "on", "off"
                }, new int[] {
                    0, 1, 2
                });
                fragment.paramGroup.startSoundSwitch = JsonUtils.mapStringToInt(jsonobject, "start_sound_switch", new String[] {
                    "na", "on", "off"
                }, new int[] {
                    0, 1, 2
                });
                fragment.paramGroup.btnMatch = JsonUtils.mapStringToInt(jsonobject, "button_match", new String[] {
                    "na", "on", "off"
                }, new int[] {
                    0, 1, 2
                });
                fragment.paramGroup.gSensor = jsonobject.optInt("gsensor_mode", -1);
                fragment.paramGroup.cycleRecordTime = jsonobject.optInt("record_split_time", -1);
                // faultNo is 0 on this branch, so the task returns 0.
                integer = Integer.valueOf(response.faultNo);
            }
        }
        return integer;
    }

    protected void onSettingsLoaded(Integer integer) {
        // Hiding the fragment between start and finish, or any nonzero result, leaves the views
        // unchanged.
        if (!fragment.isVisible() || fragment.paramGroup == null || integer.intValue() != 0) {
            return;
        }
        // Pairing state (button_match) 1 and 2 or more get different texts; below 1 the status
        // text is left alone.
        if (fragment.paramGroup.btnMatch == 1) {
            fragment.statusText.setText(fragment.loadString(0x7f06029b));
        } else if (fragment.paramGroup.btnMatch >= 2) {
            fragment.statusText.setText(fragment.loadString(0x7f06029c));
        }
        fragment.refreshViews();
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadSettingsInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onSettingsLoaded((Integer) obj);
    }

    final SettingDeviceAdvancedFragment fragment;
}
