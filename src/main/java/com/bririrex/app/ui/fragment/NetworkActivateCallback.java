/*
 * Receives the outcome of activating the network for a camera and decides what follows. On success
 * it resets or reloads the camera list, then starts a CameraConnectTask built from this callback.
 * On failure it may open the password screen, shows a toast when the caller confirmed, and clears
 * the fragment's loadingVideo flag.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.SurfaceView;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.PwdInputActivity;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class NetworkActivateCallback implements ConfirmListener {
    final Device camera;
    final CamerasFragment fragment;
    final SurfaceView view;

    NetworkActivateCallback(CamerasFragment fragment, Device camera, SurfaceView view) {
        this.fragment = fragment;
        this.camera = camera;
        this.view = view;
    }

    @Override
    public boolean onConfirm(Object result, boolean isConfirm) {
        // If the fragment is no longer visible, nothing is started and only the loading flag is
        // cleared.
        if (!this.fragment.isVisible()) {
            this.fragment.loadingVideo = false;
        } else {
            Logger.debug("CamerasFragment", "NetworkUtils.doNetworkActivate obj=" + (Boolean) result);
            // result must be a non-null Boolean, since it is cast and unboxed here.
            if ((Boolean) result) {
                // Only a plane device on API type 0 that the product catalog reports as a new
                // model is stopped and has its track marked disconnected; any other camera
                // triggers a full reload of the list.
                if (this.camera.devApiType == 0 && this.camera instanceof PlaneDevice && ProductCatalog.isNewModel(this.camera)) {
                    this.fragment.onDeviceStopped(this.camera);
                    ((PlaneDevice) this.camera).track.connected = false;
                } else {
                    this.fragment.reloadCameras();
                }

                SystemUtils.executeTask(new CameraConnectTask(this));
            } else {
                int securityType = this.fragment.sdkSession.wifiHelper.getSecurityType(this.camera.ssid);
                // ask the user for the Wi-Fi password
                if (3 == securityType) {
                    Intent intent = new Intent(this.fragment.mainActivity, PwdInputActivity.class);
                    intent.putExtra("extra_uuid", this.camera.devUuid);
                    intent.putExtra("extra_bssid", this.camera.bssid);
                    intent.putExtra("key_into_view", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    this.fragment.startActivity(intent);
                }

                if (isConfirm) {
                    ToastUtil.showShort(2131099926);
                }

                this.fragment.loadingVideo = false;
            }
        }

        // Returns true on every path.
        return true;
    }
}
