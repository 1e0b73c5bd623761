/*
 * Receives calibration timeouts and results on the handler's thread and updates the calibration
 * screen. Timeouts and results re-enable both buttons and set calibrating to true, which stops the
 * icon rotation. levelDone and compassDone work as latches: a timeout sets its latch, and a result
 * that arrives after its timeout leaves the button text alone.
 */
package com.bririrex.app.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 处理校准超时与校准结果消息
 */
class PlaneCalibrationHandler extends Handler {
    final PlaneSettingCalibration calibration;

    PlaneCalibrationHandler(PlaneSettingCalibration calibration) { this.calibration = calibration; }

    public void handleMessage(Message msg) {
        // result stays -1 when msg.obj is null, so a result message without a payload shows the
        // fail text.
        int result = -1;
        // With no activity2, every message is dropped, timeouts included, and the buttons keep
        // whatever state they had.
        if (this.calibration.activity2 != null) {
            if (msg.obj != null) {
                // Unboxing expects an Integer payload; any other object type would throw
                // ClassCastException here.
                result = (int)((Integer)msg.obj);
            }

            switch(msg.what) {
                // Horizontal timeout, message 1, scheduled by the horizontal start listener.
                // Setting compassDone to true makes a late 1114134 result skip its text update, so
                // stopButton keeps the start text set below.
                case 1: {
                    // 水平校准超时
                    this.calibration.compassDone = true;
                    this.calibration.progressBar.setVisibility(View.GONE);
                    this.calibration.levelImage.setVisibility(View.VISIBLE);
                    this.calibration.stopButton.setEnabled(true);
                    // This ends the rotation loop: on its next run the rotate runnable resets
                    // heading to 0 and stops reposting.
                    this.calibration.calibrating = true;
                    this.calibration.startButton.setEnabled(true);
                    this.calibration.stopButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_start_txt));
                    Logger.info("PlaneSettingCalibration", "水平校准超时");
                    break;
                }
                // This sets levelDone true, so a late compass result leaves startButton showing
                // the start text.
                case 2: {
                    // 罗盘校准超时
                    this.calibration.levelDone = true;
                    this.calibration.calibrating = true;
                    this.calibration.startButton.setEnabled(true);
                    this.calibration.stopButton.setEnabled(true);
                    this.calibration.startButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_start_txt));
                    Logger.info("PlaneSettingCalibration", "罗盘校准超时");
                    break;
                }
                case 1114117: { // 罗盘校准结果
                    // Removes the pending compass timeout so it cannot fire later and overwrite
                    // the result text with the start text.
                    this.calibration.cancelMessage(2);
                    this.calibration.calibrating = true;
                    this.calibration.startButton.setEnabled(true);
                    this.calibration.stopButton.setEnabled(true);
                    // levelDone is true only when the compass timeout already ran; in that case
                    // the start text it set is kept.
                    if (!this.calibration.levelDone) {
                        // 0 is success. Any other code, including -1 from a missing payload, shows
                        // the fail text.
                        if (result == 0) {
                            this.calibration.startButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_done_txt));
                        } else {
                            this.calibration.startButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_fail_txt));
                        }
                        this.calibration.levelDone = false;
                    }
                    break;
                }
                // The result cancels timeout 1 and hides the spinner. Its text goes to stopButton
                // unless the timeout already fired.
                case 1114134: { // 水平校准结果
                    // Cancels the horizontal timeout, the counterpart of cancelMessage(2) in the
                    // compass case.
                    this.calibration.cancelMessage(1);
                    this.calibration.progressBar.setVisibility(View.GONE);
                    this.calibration.levelImage.setVisibility(View.VISIBLE);
                    this.calibration.stopButton.setEnabled(true);
                    this.calibration.calibrating = true;
                    this.calibration.startButton.setEnabled(true);
                    if (!this.calibration.compassDone) {
                        if (result == 0) {
                            this.calibration.stopButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_done_txt));
                        } else {
                            this.calibration.stopButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_fail_txt));
                        }
                        this.calibration.compassDone = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
