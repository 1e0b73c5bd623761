/*
 * Applies one tapped choice to the device. On a worker thread it maps the row position to the
 * device value for the fragment's mode and sends it. On the main thread it then stores the new
 * value in deviceSettings and moves the adapter's check mark, or shows a failure toast. The mode
 * is read from the fragment in both steps, so it must not change while the task runs.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class SetParamTask extends AsyncTask {
    final ParamItemClickListener outer;
    final int position;

    SetParamTask(ParamItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    protected Integer applyParam(Object... var) {
        Response response = null;
        String value;
        // The modes tested here must match those in onApplyResult, or a sent change is never
        // stored or shown.
        if (outer.fragment.mode == 1) {
            // mapIntToString gets the position and both arrays of the mode; e.g. mode 8 at
            // position 2 maps through qualityValues and qualityLabels and is sent with
            // setRecordInterval.
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .modeValues, NvtSettingDeviceParamsFragment.modeLabels);
            // The record size (cmd 2002) goes through settingsService (PlaybackManager), the
            // others through deviceManager.
            response = outer.fragment.settingsService.setRecordSize(outer.fragment.device, value);
        } else if (outer.fragment.mode == 5) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .volumeValues, NvtSettingDeviceParamsFragment.volumeLabels);
            response = outer.fragment.settingsService.setCaptureSize(outer.fragment.device, value);
        } else if (outer.fragment.mode == 4) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .brightnessValues, NvtSettingDeviceParamsFragment.brightnessLabels);
            response = outer.fragment.settingsService.setLiveSize(outer.fragment.device, value);
        } else if (outer.fragment.mode == 6) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .switchValues, NvtSettingDeviceParamsFragment.switchLabels);
            response = outer.fragment.deviceManager.setTvMode(outer.fragment.device, value);
        } else if (outer.fragment.mode == 8) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .qualityValues, NvtSettingDeviceParamsFragment.qualityLabels);
            response = outer.fragment.deviceManager.setRecordInterval(outer.fragment.device, value);
        } else if (outer.fragment.mode == 7) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .resolutionValues, NvtSettingDeviceParamsFragment.resolutionLabels);
            response = outer.fragment.deviceManager.setGsensorSensitivity(outer.fragment.device, value);
        } else if (outer.fragment.mode == 3) {
        }

        int ret;
        // A mode with no sending branch leaves response null, which counts as failure with -1.
        if (response != null) {
            ret = response.faultNo;
            if (ret == 0 && outer.fragment.mode == 1) {
                // The push manager's quality index is updated only after the device accepted
                // the change.
                SdkManager.getInstance().pushManager.setQuality(this.position);
            }
        } else {
            ret = -1;
        }

        return ret;
    }

    protected void onApplyResult(Integer var) {
        // Nothing is stored when the fragment is hidden or has no settings, even after a
        // successful request, so deviceSettings and the list then keep the old value.
        if (outer.fragment.isVisible() &&
                outer.fragment.deviceSettings != null) {
            if (var == 0) {
                if (outer.fragment.mode == 1) {
                    // The field takes the values entry at the position that was sent, and
                    // setSelected redraws so only that row is checked. position indexes the values
                    // array directly, so the list must have no more rows than that array has
                    // entries.
                    outer.fragment.deviceSettings.graphicQC = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.modeValues[this.position]);
                    outer.fragment.modeAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 5) {
                    outer.fragment.deviceSettings.recordQuality = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.volumeValues[this.position]);
                    outer.fragment.videoQualityAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 4) {
                    outer.fragment.deviceSettings.recordFormat = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.brightnessValues[this.position]);
                    outer.fragment.exposureAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 6) {
                    outer.fragment.deviceSettings.sdcardFormatType = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.switchValues[this.position]);
                    // Each mode pairs one settings field with one adapter; mode 6 updates
                    // sdcardFormatType and brightnessAdapter.
                    outer.fragment.brightnessAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 8) {
                    outer.fragment.deviceSettings.cycleRecordTime = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.qualityValues[this.position]);
                    outer.fragment.qualityAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 7) {
                    outer.fragment.deviceSettings.gSensor = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.resolutionValues[this.position]);
                    outer.fragment.resolutionAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 3) {
                    outer.fragment.deviceSettings.languageIndex = this.position;
                    outer.fragment.languageAdapter.setSelected(this.position);
                }
            } else {
                // Failure covers both a nonzero fault number and the -1 for a missing response.
                ToastUtil.showShort(R.string.setting_fail);
            }
        }

    }

    protected Object doInBackground(Object[] var) {
        return this.applyParam(var);
    }

    protected void onPostExecute(Object var) {
        this.onApplyResult((Integer) var);
    }
}
