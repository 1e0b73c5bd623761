/*
 * Refreshes the figures on the row of the currently connected camera. It asks the fragment's
 * device manager for the connected device and walks every view holder in the adapter. Only a
 * holder whose camera equals that device and passes the FeatureChecker test gets its texts and
 * speed dial filled; all other rows are left as they are.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.device.message.handler.FeatureChecker;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.MapUtils;

class CameraInfoRefreshRunnable implements Runnable {
    final CamerasFragment fragment;

    CameraInfoRefreshRunnable(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Device device = fragment.deviceManager.getConnectedDevice();
        for (CameraViewHolder holder : fragment.adapter.holders) {
            if (holder.camera.equals(device)
                    && FeatureChecker.isM6OrGroupFPlane(holder.camera)) {
                // The count text is blank when sessionFlags is zero and the formatted value
                // otherwise.
                holder.countText.setText(device.sessionFlags == 0 ? "" : MapUtils
                        .formatDistance(device.sessionFlags));
                holder.speedText.setText(MapUtils.formatDistance(device.sessionFlags));
                // Integer division: a value of 2500 sets the dial to 2, and anything below 1000
                // sets it to 0.
                holder.speedDial.setSpeed(device.sessionFlags / 1000);
                holder.startTimeText.setText(MapUtils.formatDistance(device.totalSpace));
                // Multiplying by 1000L does the math in long, so for example 90 becomes 90000 and
                // large values cannot overflow int.
                holder.durationText.setText(DateUtils.formatDuration(device.freeSpace * 1000L));
                holder.sizeText.setText(MapUtils.formatDistanceDefault(device.lastUpdateTime));
            }
        }
    }
}
