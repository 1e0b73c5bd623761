package com.bririrex.app.ui.fragment;

import android.graphics.Rect;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 水平校准开始监听器
 */
class PlaneCalibrationHoriStartListener implements View.OnClickListener {
    final PlaneSettingCalibration calibration;

    PlaneCalibrationHoriStartListener(PlaneSettingCalibration calibration) { this.calibration = calibration; }

    /**
     * Entering horizontal calibration clears compassDone, so a later horizontal result (1114134)
     * writes its done or fail text onto stopButton. The stop (compass) button doubles as the cancel
     * button while this runs.
     */
    @Override
    public void onClick(View view) {
        this.calibration.compassDone = false;
        this.calibration.progressBar.setVisibility(View.VISIBLE);
        this.calibration.levelImage.setVisibility(View.GONE);

        // 保持进度条 bounds，设置动画 indeterminate drawable
        Rect bounds = this.calibration.progressBar.getIndeterminateDrawable().getBounds();
        this.calibration.progressBar.setIndeterminateDrawable(this.calibration.calibrationDialog);
        this.calibration.progressBar.getIndeterminateDrawable().setBounds(bounds);

        this.calibration.stopButton.setEnabled(false);
        // calibrating is false while a calibration runs and true when idle. The rotate runnable
        // keeps spinning only while it is false.
        this.calibration.calibrating = false;
        this.calibration.startButton.setEnabled(false);
        if (this.calibration.activity2 != null) {
            this.calibration.stopButton.setText(this.calibration.activity2.getResources().getText(R.string.setting_calibration_cancel_txt));
        }

        // 设置超时消息，并发送命令
        this.calibration.scheduleMessage(60000, 1);
        Logger.info("PlaneSettingCalibration", "开始水平校准");
        SdkManager.getInstance().planeManager.sendCommand(PlaneCommand.API_PLANE_Set_HoriAttitude, null, this.calibration.callback);
    }
}
