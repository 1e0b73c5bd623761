/*
 * Shows a long toast with the device-formatting message each time it runs.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class CamerasNoticeRunnable implements Runnable {
    final CamerasFragment fragment;

    CamerasNoticeRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        ToastUtil.showLong(R.string.device_device_formatting);
    }
}
