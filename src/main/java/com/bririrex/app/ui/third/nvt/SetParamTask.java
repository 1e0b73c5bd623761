package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Sends the chosen parameter value to the device in the background, then updates the cached value
 * and list selection.
 */
class SetParamTask extends AsyncTask {
    final ParamItemClickListener outer;
    final int position;

    SetParamTask(ParamItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    /**
     * Maps the tapped position to its option value and calls the matching setter; returns the
     * fault number, or -1 when no request was sent.
     */
    protected Integer applyParam(Object... var) {
        Response response = null;
        String value;
        if (outer.fragment.mode == 1) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .recordModeOptions, NvtSettingDeviceParamsFragment.recordModeValues);
            response = outer.fragment.deviceManager.setRecordMode(outer.fragment.device, value);
        } else if (outer.fragment.mode == 5) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .videoQualityOptions, NvtSettingDeviceParamsFragment.videoQualityValues);
            response = outer.fragment.deviceManager.setVideoQuality(outer.fragment.device, value);
        } else if (outer.fragment.mode == 4) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .exposureOptions, NvtSettingDeviceParamsFragment.exposureValues);
            response = outer.fragment.deviceManager.setExposure(outer.fragment.device, value);
        } else if (outer.fragment.mode == 6) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .sensitivityOptions, NvtSettingDeviceParamsFragment.sensitivityValues);
            // Sensitivity, parking mode and cycle time go through paramManager, the others through
            // deviceManager.
            response = outer.fragment.paramManager.setSensitivity(outer.fragment.device, value);
        } else if (outer.fragment.mode == 8) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .parkingModeOptions, NvtSettingDeviceParamsFragment.parkingModeValues);
            response = outer.fragment.paramManager.setParkingMode(outer.fragment.device, value);
        } else if (outer.fragment.mode == 7) {
            value = JsonUtils.mapIntToString(this.position, NvtSettingDeviceParamsFragment
                    .cycleTimeOptions, NvtSettingDeviceParamsFragment.cycleTimeValues);
            response = outer.fragment.paramManager.setCycleTime(outer.fragment.device, value);
        } else if (outer.fragment.mode == 3) {
        }

        int ret;
        if (response != null) {
            ret = response.faultNo;
            if (ret == 0 && outer.fragment.mode == 1) {
                // The push manager's record-mode index is updated only after the device accepted
                // the change.
                SdkManager.getInstance().pushManager.setRecordModeIndex(this.position);
            }
        } else {
            // -1 marks "no response" and is shown as a failure like any device fault.
            ret = -1;
        }

        return ret;
    }

    protected void onApplyResult(Integer var) {
        // The result is dropped if the fragment is gone or its parameter info was cleared while
        // the task ran.
        if (outer.fragment.isVisible() &&
                outer.fragment.paramInfo != null) {
            if (var == 0) {
                if (outer.fragment.mode == 1) {
                    // The cached value is taken from the same values table at this position, kept
                    // in step with the value sent.
                    outer.fragment.paramInfo.recordMode = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.recordModeValues[this.position]);
                    outer.fragment.recordModeAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 5) {
                    outer.fragment.paramInfo.videoQuality = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.videoQualityValues[this.position]);
                    outer.fragment.videoQualityAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 4) {
                    outer.fragment.paramInfo.exposure = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.exposureValues[this.position]);
                    outer.fragment.exposureAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 6) {
                    outer.fragment.paramInfo.sensitivity = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.sensitivityValues[this.position]);
                    outer.fragment.sensitivityAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 8) {
                    outer.fragment.paramInfo.parkingMode = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.parkingModeValues[this.position]);
                    outer.fragment.parkingModeAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 7) {
                    outer.fragment.paramInfo.cycleTime = Integer.valueOf
                            (NvtSettingDeviceParamsFragment.cycleTimeValues[this.position]);
                    outer.fragment.cycleTimeAdapter.setSelected(this.position);
                } else if (outer.fragment.mode == 3) {
                    outer.fragment.paramInfo.languageIndex = this.position;
                    outer.fragment.languageAdapter.setSelected(this.position);
                }
            } else {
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
