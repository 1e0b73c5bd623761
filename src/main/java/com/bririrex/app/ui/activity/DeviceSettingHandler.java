/*
 * Drives the firmware update dialog and a few plane setting rows on the settings screen from
 * messages. Message 2 refreshes the progress dialog, 3 reports transfer success and 4 failure, and
 * the 1114142 to 1114145 codes redraw rows from configHolder.config. The update state lives on the
 * activity (progressDialog, updateProgress, progressPending, updateTimer) and is shared with
 * ProgressTimerTask. Message 3 acts twice: the first one moves the update into a pending phase
 * that starts a timer, and the next one finishes the update.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.Message;
import android.widget.TextView;

import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

import java.text.MessageFormat;

class DeviceSettingHandler extends WeakHandler<DeviceSettingActivity> {

    final DeviceSettingActivity activity;

    DeviceSettingHandler(DeviceSettingActivity activity, DeviceSettingActivity owner) {
        super(owner);

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 2:
                // update progress
                if (this.activity.progressDialog != null && this.activity.updateProgress != null) {
                    if (!this.activity.progressPending) {
                        this.activity.updateProgress.doneBytes = (long) (this.activity.updateProgress.doneBytes * 0.15f);
                    }

                    int percent = this.activity.updateProgress.getProgressPercent();
                    this.activity.progressDialog.setProgress(percent, this.activity.formatProgress(this.activity.updateProgress));
                }
                break;
            case 3:

                // First success: the transfer is done but the update is not. The bar restarts at
                // 15% of totalBytes, handshakes are switched off and a timer is started with 30 *
                // 1000 ms to move the bar on.
                if (!this.activity.progressPending) {
                    // Pending, update status
                    this.activity.progressPending = true;
                    this.activity.updateProgress.doneBytes = (long) (this.activity.updateProgress.totalBytes * 0.15f);
                    // Stop shake hands service
                    ShakeHandsService.setHandshakeEnabled(false);
                    // Start timer task
                    this.activity.startUpdateTimer(this.activity.updateProgress, 30 * 1000);
                    // Update dialog
                    this.activity.updateProgressDialog();
                } else {
                    // Second success, once pending: the update ends and the timer and progress are
                    // cleared, so later progress messages are ignored.
                    ToastUtil.showLong(R.string.setting_device_upload_done);
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }

                    if (this.activity.updateTimer != null) {
                        this.activity.updateTimer.cancel();
                    }
                    this.activity.updateProgress = null;
                    // persist the device and resume shake hands in the background
                    Thread thread = new Thread(new ResumeShakeHandsTask(this), "device_setting_upload_done");
                    // The device is written to the store and handshakes are re-enabled on a
                    // separate thread, not in this handler.
                    thread.start();
                    ToastUtil.showShort(R.string.media_update_upgrading);
                }
                break;
            case 4:
                // show failure toast
                ToastUtil.showLong(R.string.setting_device_upload_failure);
                ShakeHandsService.setHandshakeEnabled(true);
                // reset progress
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    // Clearing the reference makes message 2 skip the dialog from now on.
                    this.activity.progressDialog = null;
                }

                if (this.activity.updateTimer != null) {
                    this.activity.updateTimer.cancel();
                }
                this.activity.updateProgress = null;
                break;
            // The plane rows updateVisibility fills: the mode name and the burst interval.
            case 1114142:
                ((TextView) this.activity.findViewById(R.id.plane_mode_text)).setText(this.activity.modeNames[this.activity.configHolder.config.modeIndex]);
                break;
            // picTime is divided by 1000.0 for display; for example, 2500 shows as 2.5.
            case 1114143:
                ((TextView) this.activity.findViewById(R.id.plane_seting_pic_time)).setText(MessageFormat.format(this.activity.getResources().getString(R.string.setting_plane_pic_loop_time),
                        this.activity.configHolder.config.picTime / 1000.0));
            case 1114145:
                // switchE can be null, so the alarm row is only updated when the switch exists.
                if (this.activity.switchE != null) {
                    this.activity.switchE.setChecked(this.activity.configHolder.config.openAlarm);
                }
                break;
            default:
                break;
        }
    }
}
