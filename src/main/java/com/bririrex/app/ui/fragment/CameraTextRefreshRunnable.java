/*
 * Sets the info text on the connected camera's row to the GPS status text built from that device.
 * Every holder is checked, so all matching holders are updated and other rows keep their text.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.sdk.device.info.Device;

class CameraTextRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    CameraTextRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Device device = fragment.deviceManager.getConnectedDevice();
        for (CameraViewHolder holder : fragment.adapter.holders) {
            if (holder.camera.equals(device)) {
                String str = GpsRouteManager.gpsStatusText(device);
                holder.infoText.setText(str);
            }
        }
    }
}
