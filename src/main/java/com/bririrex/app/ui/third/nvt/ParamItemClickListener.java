/*
 * Filters taps on a parameter list before any request goes out. For mode 1 it refuses changes
 * while recording or in the SD card case. For each listed mode it ignores a tap on the row that
 * already holds the stored value. Any tap that passes starts SetParamTask with the tapped
 * position, which sends the change and updates the fragment.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Handles taps in a parameter choice list; mode picks which parameter the list edits (the modes
 * NvtSettingDeviceParamsFragment shows: 1 record size, 6 TV mode, 7 G-sensor, 8 cycle time).
 */
class ParamItemClickListener implements AdapterView.OnItemClickListener {
    final NvtSettingDeviceParamsFragment fragment;

    ParamItemClickListener(NvtSettingDeviceParamsFragment nvtSettingDeviceParamsFragment) {
        this.fragment = nvtSettingDeviceParamsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Mode 1 is the record size, which cannot change during back recording or, for position 0,
        // with SD card state 0.
        if (this.fragment.mode == 1) {
            if (this.fragment.device.recordInfo.running) {
                ToastUtil.showShort(R.string.back_recording_device);
                return;
            }

            if (this.fragment.device != null && position == 0 &&
                    this.fragment.device.sdcardState == 0) {
                ToastUtil.showShort(R.string.dev_sdcard_err_hint);
                return;
            }

            // The stored value is turned into a row index with this mode's label array; a tap on
            // that row means no change, so no request is sent.
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.graphicQC,
                    NvtSettingDeviceParamsFragment.modeLabels)) {
                return;
            }
        } else if (this.fragment.mode == 5) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.recordQuality,
                    NvtSettingDeviceParamsFragment.volumeLabels)) {
                return;
            }
        } else if (this.fragment.mode == 3) {
            // Mode 3 compares the position with the stored index directly, with no label lookup.
            if (position == this.fragment.deviceSettings.languageIndex) {
                return;
            }
        } else if (this.fragment.mode == 4) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.recordFormat,
                    NvtSettingDeviceParamsFragment.brightnessLabels)) {
                return;
            }
        } else if (this.fragment.mode == 6) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.sdcardFormatType,
                    NvtSettingDeviceParamsFragment.switchLabels)) {
                return;
            }
        } else if (this.fragment.mode == 8) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.cycleRecordTime,
                    NvtSettingDeviceParamsFragment.qualityLabels)) {
                return;
            }
        } else if (this.fragment.mode == 7) {
            if (position == JsonUtils.indexOfIntAsString(this.fragment.deviceSettings.gSensor,
                    NvtSettingDeviceParamsFragment.resolutionLabels)) {
                return;
            }
        }

        // Modes with no branch above, such as 2, skip every check and always reach here; e.g. in
        // mode 8 a tap on the stored cycleRecordTime row returned earlier, while any other row
        // starts the task.
        SystemUtils.executeTask(new SetParamTask(this, position));
    }
}
