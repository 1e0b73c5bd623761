/*
 * Turns on the handshake service for one camera and hides that camera's thumbnail in every list
 * row that shows it. The service is stopped and started again so a running instance is restarted.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.service.ShakeHandsService;

import java.util.Iterator;

class ShakeHandsStartTask implements Runnable {
    final Device camera;
    final CamerasFragment fragment;

    ShakeHandsStartTask(CamerasFragment fragment, Device camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.fragment.mainActivity, ShakeHandsService.class);
        ShakeHandsService.setHandshakeEnabled(true);
        // restart the service so the handshake begins anew
        this.fragment.mainActivity.stopService(intent);
        this.fragment.mainActivity.startService(intent);
        Iterator iterator = this.fragment.adapter.holders.iterator();

        while (iterator.hasNext()) {
            CameraViewHolder holder = (CameraViewHolder) iterator.next();
            // Rows are matched by equals on the camera, so every holder bound to an equal device
            // is hidden, not just the first.
            if (this.camera.equals(holder.camera)) {
                holder.thumbLayout.setVisibility(View.GONE);
            }
        }

    }
}
