/*
 * Confirm callback for connecting to a plane: when the result is true and confirmed, it has the
 * fragment play the camera on the given surface.
 */
package com.bririrex.app.ui.fragment;

import android.view.SurfaceView;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class PlaneConnectCallback implements ConfirmListener {
    final Device camera;
    final CamerasFragment fragment;
    final SurfaceView view;

    PlaneConnectCallback(CamerasFragment fragment, Device camera, SurfaceView view) {
        this.fragment = fragment;
        this.camera = camera;
        this.view = view;
    }

    /**
     * Connects only when the result is true and confirmed; otherwise
     * clears connecting and shows a toast.
     */
    @Override
    public boolean onConfirm(Object result, boolean isConfirm) {
        Logger.debug("CamerasFragment", "NetworkUtils.connectPlaneByRepeat obj=" + (Boolean) result + " isConfirm=" + isConfirm);
        // result must be a non-null Boolean, since it is cast and unboxed before the test.
        if ((Boolean) result && isConfirm) {
            this.fragment.playOnSurface(this.camera, this.view);
        } else {
            // The failure path logs an error, resets the fragment's loadingVideo flag and shows a
            // toast.
            Logger.error("CamerasFragment", "\u8fde\u63a5\u98de\u884c\u5668\u5931\u8d25");
            this.fragment.loadingVideo = false;
            ToastUtil.showShort(2131100075);
        }

        // Returns false on both paths.
        return false;
    }
}
