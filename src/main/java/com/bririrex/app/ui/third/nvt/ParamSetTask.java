package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Carries out one parameter change for the live controller. The action codes used are 4 capture
 * size (cmd 1002), 5 live view size (cmd 2010), 9 audio (2007), 10 flip, the motion detection
 * switch (2006), 11 mirror, the date imprint switch (2008), 12 night (WDR, 2004) and 13 record
 * start/stop (2001). Returns the fault number, or -1 for an unknown action.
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
        // For live view size, mirror (date imprint) and night, the stream is turned off before the
        // change and back on afterwards (live control, cmd 2015).
        boolean pausePlayback = this.action == 5 || this.action == 11 || this.action == 12;
        if (pausePlayback) {
            response = this.owner.liveInfo.setLiveControl(this.owner.deviceInfo, "0");
            // If the stream cannot be paused, the change itself is never sent.
            if (response.faultNo != 0) {
                return response.faultNo;
            }
        }
        if (this.action == 4) {
            // paramIndex is the list position, mapped through the volume tables to the string
            // value the device expects.
            String param = JsonUtils.mapIntToString(this.paramIndex,
                                                   NvtSettingDeviceParamsFragment.volumeValues,
                                                   NvtSettingDeviceParamsFragment.volumeLabels);
            response = this.owner.liveInfo.setCaptureSize(this.owner.deviceInfo, param);
        } else if (this.action == 5) {
            String paramValue = JsonUtils.mapIntToString(this.paramIndex,
                                                         NvtSettingDeviceParamsFragment.brightnessValues,
                                                         NvtSettingDeviceParamsFragment.brightnessLabels);
            response = this.owner.liveInfo.setLiveSize(this.owner.deviceInfo, paramValue);
        } else if (this.action == 9) {
            response = this.owner.playbackManager.setMicSwitch(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 10) {
            response = this.owner.playbackManager.setMotionDetSwitch(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 11) {
            response = this.owner.playbackManager.setDataImprint(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 12) {
            response = this.owner.playbackManager.setWdrSwitch(this.owner.deviceInfo, (String) this.value);
        } else if (this.action == 13) {
            // Blocks for at least 2 s while recording starts or stops and playback restarts.
            response = this.owner.executeCommand(((Integer) this.value).intValue() != 0, true);
        }
        // No action matched the code, so -1 is reported as a failure.
        if (response == null) {
            return -1;
        }
        if (response.faultNo == 0) {
            // None of the callers shown use action 1.
            if (this.action == 1) {
                SdkManager.getInstance().pushManager.setQuality(this.paramIndex);
            }
            if (pausePlayback) {
                // After a successful change the stream is resumed; a failure to resume returns
                // that failure code.
                response = this.owner.liveInfo.setLiveControl(this.owner.deviceInfo, "1");
                if (response.faultNo != 0) {
                    return response.faultNo;
                }
                // Restarts the local player without sending a record command (1 s + 2 s pause).
                this.owner.executeCommand(true, false);
            }
        } else if (pausePlayback) {
            // A failed change still resumes the stream, and the change's failure code is returned.
            this.owner.liveInfo.setLiveControl(this.owner.deviceInfo, "1");
            this.owner.executeCommand(true, false);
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
                // Example: paramIndex 2 stores volumeValues[2] as the capture size (recordQuality,
                // cmd 1002). The index must be within the table, or an exception is thrown.
                this.owner.deviceInfo.params.recordQuality = Integer.valueOf(NvtSettingDeviceParamsFragment.volumeValues[this.paramIndex]);
            } else if (this.action == 5) {
                this.owner.deviceInfo.params.recordFormat = Integer.valueOf(NvtSettingDeviceParamsFragment.brightnessValues[this.paramIndex]);
            } else if (this.action == 9) {
                this.owner.channel.isOpenMIC = !this.owner.channel.isOpenMIC;
                this.owner.actionButton.setImageResource(this.owner.channel.isOpenMIC ?
                                                                 R.drawable.vidpl_microphone_on_selector : R.drawable.vidpl_microphone_off_selector);
            } else if (this.action == 11) {
                this.owner.channel.isRecordAudio = !this.owner.channel.isRecordAudio;
                this.owner.mirrorIcon.setImageResource(this.owner.channel.isRecordAudio ?
                                                               R.drawable.icon_vidpl_mirror_on : R.drawable.icon_vidpl_mirror_def);
            } else if (this.action == 10) {
                this.owner.channel.isAutoRecord = !this.owner.channel.isAutoRecord;
                this.owner.flipIcon.setImageResource(this.owner.channel.isAutoRecord ?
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
