package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Carries out one parameter change for the live controller. The action codes used are 4 volume, 5
 * brightness, 9 audio, 10 flip, 11 mirror, 12 night and 13 record start/stop. Returns the fault
 * number, or -1 for an unknown action.
 */
class ParamSetTask extends AsyncTask<Object, Void, Integer> {
    final NvtLiveMediaController owner;
    final int action;
    final int paramIndex;
    final Object value;

    ParamSetTask(NvtLiveMediaController enclosing, int action, int paramIndex, Object value) {
        this.owner = enclosing;
        this.action = action;
        this.paramIndex = paramIndex;
        this.value = value;
    }

    protected Integer doInBackground(Object... args) {
        Response response = null;
        // For brightness, mirror and night, the stream is turned off before the change and back on
        // afterwards.
        boolean pausePlayback = this.action == 5 || this.action == 11 || this.action == 12;
        if (pausePlayback) {
            response = this.owner.liveInfo.setStreamState(this.owner.deviceInfo, "0");
            // If the stream cannot be paused, the change itself is never sent.
            if (response.faultNo != 0) {
                return response.faultNo;
            }
        }
        if (this.action == 4) {
            // paramIndex is the list position, mapped through the volume tables to the string
            // value the device expects.
            String param = JsonUtils.mapIntToString(this.paramIndex,
                                                   NvtSettingDeviceParamsFragment.volumeParams,
                                                   NvtSettingDeviceParamsFragment.volumeValues);
            response = this.owner.liveInfo.setParam(this.owner.deviceInfo, param);
        } else if (this.action == 5) {
            String paramValue = JsonUtils.mapIntToString(this.paramIndex,
                                                         NvtSettingDeviceParamsFragment.brightnessParams,
                                                         NvtSettingDeviceParamsFragment.brightnessValues);
            response = this.owner.liveInfo.setSubParam(this.owner.deviceInfo, paramValue);
        } else if (this.action == 9) {
            response = this.owner.playbackManager.setMicSwitch(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 10) {
            response = this.owner.playbackManager.setFlip(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 11) {
            response = this.owner.playbackManager.setMirror(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 12) {
            response = this.owner.playbackManager.setWdrSwitch(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 13) {
            // Blocks for at least 2 s while the mode switches and playback restarts.
            response = this.owner.executeCommand(((Integer) this.value).intValue() != 0, true);
        }
        // No action matched the code, so -1 is reported as a failure.
        if (response == null) {
            return -1;
        }
        if (response.faultNo == 0) {
            // None of the callers shown use action 1.
            if (this.action == 1) {
                SdkManager.getInstance().pushManager.setPushState(this.paramIndex);
            }
            if (pausePlayback) {
                // The stream is resumed only on success; a failed change leaves it paused, with
                // that failure code returned.
                response = this.owner.liveInfo.setStreamState(this.owner.deviceInfo, "1");
                if (response.faultNo != 0) {
                    return response.faultNo;
                }
                // Restarts the local player without sending a mode change (1 s + 2 s pause).
                this.owner.executeCommand(true, false);
            }
        }
        return response.faultNo;
    }

    protected void onPostExecute(Integer result) {
        // Cleared before anything else, so a new command can run even if the result is a failure.
        this.owner.operationInProgress = false;
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
            this.owner.popupWindow = null;
        }
        if (result == 0) {
            if (this.action == 4) {
                // Example: paramIndex 2 stores volumeValues[2]. The index must be within the
                // table, or an exception is thrown.
                this.owner.deviceInfo.params.sound = Integer.valueOf(NvtSettingDeviceParamsFragment.volumeValues[this.paramIndex]);
            } else if (this.action == 5) {
                this.owner.deviceInfo.params.brightness = Integer.valueOf(NvtSettingDeviceParamsFragment.brightnessValues[this.paramIndex]);
            } else if (this.action == 9) {
                this.owner.channel.isOpenMIC = !this.owner.channel.isOpenMIC;
                this.owner.actionButton.setImageResource(this.owner.channel.isOpenMIC ?
                                                                 R.drawable.vidpl_microphone_on_selector : R.drawable.vidpl_microphone_off_selector);
            } else if (this.action == 11) {
                this.owner.channel.mirrorEnabled = !this.owner.channel.mirrorEnabled;
                this.owner.mirrorIcon.setImageResource(this.owner.channel.mirrorEnabled ?
                                                               R.drawable.icon_vidpl_mirror_on : R.drawable.icon_vidpl_mirror_def);
            } else if (this.action == 10) {
                this.owner.channel.flipEnabled = !this.owner.channel.flipEnabled;
                this.owner.flipIcon.setImageResource(this.owner.channel.flipEnabled ?
                                                             R.drawable.icon_vidpl_flip_on : R.drawable.icon_vidpl_flip_def);
            } else if (this.action == 12) {
                this.owner.channel.wdrSwitch = !this.owner.channel.wdrSwitch;
                this.owner.nightIcon.setImageResource(this.owner.channel.wdrSwitch ?
                                                              R.drawable.icon_vidpl_night_on : R.drawable.icon_vidpl_night_def);
            } else if (this.action == 13) {
                this.owner.lockButton.setImageResource(R.drawable.vidpl_record_selector);
            }
            ToastUtil.showShort(R.string.cmd_apply_succ);
        } else if (this.action == 13 && result == -11) {
            ToastUtil.showShort(R.string.msg_dev_sd_read_only);
        } else {
            ToastUtil.showShort(R.string.cmd_apply_failed);
        }
        // The lock button is re-enabled whatever the result, pairing with onPreExecute.
        if (this.action == 13) {
            this.owner.lockButton.setEnabled(true);
        }
    }

    protected void onPreExecute() {
        if (this.action == 13) {
            this.owner.lockButton.setEnabled(false);
        }
    }
}
