/*
 * Recomputes each camera's upgrade flag and redraws the list. It sets updateStatus to 1 when the
 * download manager reports an upgrade ready for that device and 0 otherwise, then tells the
 * fragment's adapter the data changed.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;

/**
 * 刷新摄像头列表状态
 */
class CamerasRefreshRunnable2 implements Runnable {
    final CamerasFragment fragment;

    CamerasRefreshRunnable2(CamerasFragment fragment) { this.fragment = fragment; }

    public void run() {
        fragment.adapter.notifyDataSetInvalidated();
        for (Device camera : fragment.cameras) {
            if (SdkManager.getInstance().downloadManager.isDeviceUpgradeReady(camera)) {
                // Both branches write the flag, so a camera whose upgrade stops being ready falls
                // back to 0 on the next run.
                camera.updateStatus = 1;
            } else {
                camera.updateStatus = 0;
            }
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
