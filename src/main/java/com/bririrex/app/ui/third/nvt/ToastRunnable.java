/*
 * Shows a short toast with the no_device_sdcard string each time it runs; it is built with the
 * live media controller it belongs to.
 */
package com.bririrex.app.ui.third.nvt;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * nvt系统
 */
class ToastRunnable implements Runnable {
    /*** nvt实时监控控制器 */
    final NvtLiveMediaController host;

    ToastRunnable(NvtLiveMediaController nvtLiveMediaController) {
        this.host = nvtLiveMediaController;
    }

    @Override
    public void run() {
        ToastUtil.showShort(R.string.no_device_sdcard);
    }
}
