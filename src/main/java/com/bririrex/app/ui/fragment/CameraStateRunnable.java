/*
 * Shows the loading bar on the row of one camera while ConnectDialogs reports a connection in
 * progress, and hides it otherwise.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.connect.ConnectDialogs;

class CameraStateRunnable implements Runnable {
    final CamerasFragment fragment;
    /**
     * Held as Object and cast to Device in run, so any other type throws ClassCastException there.
     */
    final Object camera;

    CameraStateRunnable(CamerasFragment fragment, Object camera) {
        this.fragment = fragment;
        this.camera = camera;
    }

    @Override
    public void run() {
        for (CameraViewHolder holder : fragment.adapter.holders) {
            if (((Device) camera).equals(holder.camera)) {
                holder.loadingBar.setVisibility(ConnectDialogs.isConnecting() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
