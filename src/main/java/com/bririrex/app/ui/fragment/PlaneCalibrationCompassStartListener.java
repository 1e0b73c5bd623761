/*
 * Starts compass calibration. It resets the shared calibration flags, locks both buttons,
 * schedules the compass timeout and starts the icon rotation. Then it sends the compass command,
 * whose result comes back through the shared callback.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 罗盘开始校准监听器
 */
class PlaneCalibrationCompassStartListener implements View.OnClickListener {
    final PlaneSettingCalibration calibration;

    PlaneCalibrationCompassStartListener(PlaneSettingCalibration calibration) { this.calibration = calibration; }

    /**
     * Clearing levelDone lets the compass result (1114117) write its text onto startButton,
     * which shows cancel during the run.
     */
    @Override
    public void onClick(View v) {
        this.calibration.levelDone = false;
        // calibrating false is the condition PlaneCalibrationRotateRunnable checks to keep
        // spinning the icon; the handler sets it back to true on a timeout or a result.
        this.calibration.calibrating = false;
        // Both buttons stay disabled until PlaneCalibrationHandler re-enables them on the compass
        // timeout (what 2) or the compass result.
        this.calibration.startButton.setEnabled(false);
        this.calibration.stopButton.setEnabled(false);
        if (this.calibration.activity2 != null) {
            this.calibration.startButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_cancel_txt));
        }

        // 设置超时消息，并启动罗盘旋转动画
        this.calibration.scheduleMessage(60000, 2);
        // 0x14 is 20 ms. timeoutTask is the task PlaneCalibrationRotateRunnable reposts every 300
        // ms, so this starts the spin loop.
        this.calibration.handler.postDelayed(this.calibration.timeoutTask, 0x14L);
        Logger.info("PlaneSettingCalibration", "开始罗盘校准");
        SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Set_Compass, null, this.calibration.callback);
    }
}
