/*
 * Reverses ShakeHandsStartTask for one camera. It stops the handshake service, clears the static
 * enable flag, and shows the camera's thumbnail again with its GPS status text. It marks the
 * camera disconnected in the data manager only while the plane repeater is running.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.track.GpsRouteManager;
import com.bririrex.app.ui.service.ShakeHandsService;

import java.util.Iterator;

class ShakeHandsStopTask implements Runnable {
    final Device camera;
    final CamerasFragment fragment;

    ShakeHandsStopTask(CamerasFragment fragment, Device camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.fragment.mainActivity, ShakeHandsService.class);
        // The service is stopped before the flag is cleared, the reverse of the start task's
        // order.
        this.fragment.mainActivity.stopService(intent);
        ShakeHandsService.setHandshakeEnabled(false);
        Iterator iterator = this.fragment.adapter.holders.iterator();

        while (iterator.hasNext()) {
            CameraViewHolder holder = (CameraViewHolder) iterator.next();
            if (this.camera.equals(holder.camera)) {
                holder.thumbLayout.setVisibility(View.VISIBLE);
                holder.infoText.setText(GpsRouteManager.gpsStatusText(this.camera));
            }
        }

        if (!SdkManager.getInstance().planeManager.isRepeaterRunning()) {
            return;
        }

        SdkManager.getInstance().dataManager.markDisconnected(this.camera);
    }
}
