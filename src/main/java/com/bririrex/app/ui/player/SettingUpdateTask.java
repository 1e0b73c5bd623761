/*
 * Background task that writes one device setting through playbackManager.saveParams and, on
 * success, updates the channel and the matching button icon. mode picks the setting: 3 (display
 * mode) and 5 (quality) build their own ValueMaps from value, while 9 and 14 send the caller's
 * request. runTask's fault number reaches applyResult through onPostExecute, which also closes any
 * progress dialog; a nonzero fault shows an operation-failed toast.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.ValueMaps;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 更新设备设置（显示模式、画质、录音、紧急锁定）并刷新对应按钮
 */
class SettingUpdateTask extends AsyncTask {
    final LiveMediaController owner;
    final int mode;
    final ValueMaps request;
    final int value;

    SettingUpdateTask(LiveMediaController controller, int command, ValueMaps maps, int extra) {
        this.owner = controller;
        this.mode = command;
        this.request = maps;
        this.value = extra;
    }

    /**
     * Returns the device's faultNo, where 0 means success; an unlisted mode saves nothing and
     * returns 0.
     */
    protected Integer runTask(Object... objArr) {
        int faultNo = 0;
        switch (mode) {
            // Mode 3 sends value as the integer display_mode parameter.
            case 3:
                ValueMaps vm = new ValueMaps();
                vm.intValues.put("display_mode", value);
                Response res = owner.playbackManager.saveParams(owner.deviceInfo, vm);
                faultNo = res.faultNo;
                break;
            case 5:
                ValueMaps vm2 = new ValueMaps();
                // Quality index 0, 1, 2 becomes high, middle, low; e.g. value 1 is saved as
                // image_quality middle.
                String imageQualityStr = JsonUtils.mapIntToString(value, new int[]{0, 1, 2}, new String[]{"high",
                        "middle", "low"});
                vm2.stringValues.put("image_quality", imageQualityStr);
                Response res1 = owner.playbackManager.saveParams(owner.deviceInfo, vm2);
                faultNo = res1.faultNo;
                break;
            case 9:
                Response res3 = owner.playbackManager.saveParams(owner.deviceInfo, request);
                faultNo = res3.faultNo;
                break;
            // Mode 14 sends the caller's request exactly like mode 9; the two differ only in how
            // applyResult updates the channel.
            case 14:
                Response res4 = owner.playbackManager.saveParams(owner.deviceInfo, request);
                faultNo = res4.faultNo;
                break;
        }
        // The device params learn the new quality only after the device has accepted it.
        if (faultNo == 0) {
            if (mode == 5) {
                owner.deviceInfo.params.graphicQC = value;
            }
        }
        return Integer.valueOf(faultNo);
    }

    /**
     * Called from onPostExecute after runTask; msg stays -1 when no toast is due.
     */
    protected void applyResult(Integer res) {
        int msg = -1;
        // The progress dialog is closed and cleared whatever the result, so a later task finds no
        // dialog to close.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.progressDialog = null;
        }
        if (res.intValue() == 0) {
            // Display mode 0 shows the full icon; any other value shows the half icon.
            if (mode == 3) {
                owner.channel.displayMode = value;
                if (owner.channel.displayMode == 0) {
                    owner.displayModeButton.setImageResource(R.drawable.ic_liveplayer_displaymode_full);
                } else {
                    owner.displayModeButton.setImageResource(R.drawable.ic_liveplayer_displaymode_half);
                }
            } else if (mode == 5) {
                // Quality 1 shows medium, 2 low, and any other value the high icon.
                owner.channel.graphicQC = value;
                int iconId = R.drawable.ic_liveplayer_quality_high;
                if (value == 1) {
                    iconId = R.drawable.ic_liveplayer_quality_medium;
                } else if (value == 2) {
                    iconId = R.drawable.ic_liveplayer_quality_low;
                }
                owner.qualityButton.setImageResource(iconId);
            } else if (mode == 14) {
                // Mode 14 toggles the event times without reading the response: if eventBefore was
                // 0 both become 5, otherwise both become 0, and the toast reports the lock opened
                // or closed.
                if (owner.channel.eventBefore == 0) {
                    owner.channel.eventAfter = 5;
                    owner.channel.eventBefore = owner.channel.eventAfter;
                } else {
                    owner.channel.eventAfter = 0;
                    owner.channel.eventBefore = owner.channel.eventAfter;
                }
                owner.eventButton.setImageResource(owner.channel.eventBefore != 0 ? R.drawable
                        .ic_liveplayer_emergency_on : R.drawable
                        .ic_liveplayer_emergency_off);
                if (owner.channel.eventBefore != 0) {
                    msg = R.string.openlock_success;
                } else {
                    msg = R.string.closelock_success;
                }
            } else if (mode == 9) {
                // Mode 9 flips the local flag instead of reading the device's value, so the icon
                // is right only if the flag matched the device before the save.
                owner.channel.isOpenMIC = !owner.channel.isOpenMIC;
                owner.audioButton.setImageResource(owner.channel.isOpenMIC ? R.drawable.ic_livemic_on : R
                        .drawable.ic_livemic_off);
            }
        } else {
            msg = R.string.operation_fail;
        }
        if (msg != -1) {
            ToastUtil.showShort(msg);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((Integer) o);
    }
}
