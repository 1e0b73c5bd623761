package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Handles taps in a parameter choice list; mode picks which parameter the list edits.
 */
class ParamItemClickListener implements AdapterView.OnItemClickListener {
    final NvtSettingDeviceParamsFragment fragment;

    ParamItemClickListener(NvtSettingDeviceParamsFragment nvtSettingDeviceParamsFragment) {
        this.fragment = nvtSettingDeviceParamsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Mode 1 is record mode, which cannot change during back recording or, for position 0,
        // with SD card state 0.
        if (this.fragment.mode == 1) {
            if (this.fragment.device.recordInfo.running) {
                ToastUtil.showShort(R.string.back_recording_device);
                return;
            }

            // The null check on device comes after device was already dereferenced above.
            if (this.fragment.device != null && position == 0 &&
                    this.fragment.device.params.sdcardState == 0) {
                ToastUtil.showShort(R.string.dev_sdcard_err_hint);
                return;
            }

            // Tapping the option that is already active sends nothing to the device.
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.recordMode,
                    NvtSettingDeviceParamsFragment.recordModeValues)) {
                return;
            }
        } else if (this.fragment.mode == 5) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.videoQuality,
                    NvtSettingDeviceParamsFragment.videoQualityValues)) {
                return;
            }
        } else if (this.fragment.mode == 3) {
            // Language is stored as a list index, not as a value looked up in a table.
            if (position == this.fragment.paramInfo.languageIndex) {
                return;
            }
        } else if (this.fragment.mode == 4) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.exposure,
                    NvtSettingDeviceParamsFragment.exposureValues)) {
                return;
            }
        } else if (this.fragment.mode == 6) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.sensitivity,
                    NvtSettingDeviceParamsFragment.sensitivityValues)) {
                return;
            }
        } else if (this.fragment.mode == 8) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.parkingMode,
                    NvtSettingDeviceParamsFragment.parkingModeValues)) {
                return;
            }
        } else if (this.fragment.mode == 7) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.paramInfo.cycleTime,
                    NvtSettingDeviceParamsFragment.cycleTimeValues)) {
                return;
            }
        }

        // Only reached when the tap is allowed and differs from the current value.
        SystemUtils.executeTask(new SetParamTask(this, position));
    }
}
