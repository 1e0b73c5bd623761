/*
 * Animates the compass icon while calibration runs. Each run with calibrating false adds 30
 * degrees to heading, applies it and reposts timeoutTask 300 ms later. Once calibrating is true,
 * it resets the icon to 0 degrees and stops reposting.
 */
package com.bririrex.app.ui.fragment;

/**
 * 罗盘图标动画：未结束时每 300ms 旋转 30 度，结束后归零
 */
class PlaneCalibrationRotateRunnable implements Runnable {
    final PlaneSettingCalibration calibration;

    PlaneCalibrationRotateRunnable(PlaneSettingCalibration calibration) { this.calibration = calibration; }

    public void run() {
        if (!this.calibration.calibrating) {
            // heading keeps growing across runs. For example, 12 steps give 360 degrees, and
            // normalizeAngle is applied only to the value shown.
            calibration.heading += 30f;
            this.calibration.compassImage.setRotation(this.calibration.normalizeAngle(this.calibration.heading));
            this.calibration.handler.postDelayed(this.calibration.timeoutTask, 300L);
        } else {
            this.calibration.heading = 0.0f;
            this.calibration.compassImage.setRotation(this.calibration.normalizeAngle(this.calibration.heading));
        }
    }
}
