/*
 * Applies the outcome of a parameter write. On success it commits the pending config as the
 * current one, shows a saved toast and pushes two values to the device track. On failure it
 * discards the pending config.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * 处理 onResponse 的具体任务。由 callback 发出 post 执行。
 */
class PlaneParamResultRunnable implements Runnable {
    final PlaneParamCallback callback;
    final PlaneMessage result;

    PlaneParamResultRunnable(PlaneParamCallback callback, PlaneMessage result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A null message counts as failure, the same as a nonzero faultNo.
        if (this.result != null && this.result.faultNo == 0) {
            if (this.callback.param.pendingConfig != null) {
                // The pending config becomes current and is also stored on the device track. It is
                // then cleared, so the next save starts without a pending value.
                this.callback.param.currentConfig = this.callback.param.pendingConfig;
                this.callback.param.planeManager.device.track.config = this.callback.param.currentConfig;
                this.callback.param.pendingConfig = null;
            }
            ToastUtil.showShort(R.string.save_setting_finished);
            // Op values 0 and 1 come from currentConfig even when nothing was pending, so
            // currentConfig must be non-null on this path.
            this.callback.param.planeManager.device.track.setOpValue(0, this.callback.param.currentConfig.stickPitch);
            this.callback.param.planeManager.device.track.setOpValue(1, this.callback.param.currentConfig.bodyPitch);
        } else {
            // On failure only the pending config is dropped; currentConfig and the track keep
            // their previous values.
            if (this.callback.param.pendingConfig != null) {
                this.callback.param.pendingConfig = null;
            }
            ToastUtil.showShort(R.string.save_setting_failed);
        }
    }
}
