/*
 * Receives the plane's response to a parameter write and hands it to PlaneParamResultRunnable. The
 * response is dropped when the owning fragment's activity is gone or finishing.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

/**
 * Plane callback adaptor used when setting params.
 * 将 onResponse 的处理逻辑交给独立的 Runnable 执行。
 */
class PlaneParamCallback implements PlaneCallback {
    final PlaneSettingParam param;

    PlaneParamCallback(PlaneSettingParam param) { this.param = param; }

    public void onResponse(PlaneMessage message) {
        if (this.param.getActivity() != null && !this.param.getActivity().isFinishing()) {
            // The result is applied on SdkManager's handler, not in this callback, so field and
            // toast updates run there.
            SdkManager.getInstance().handler.post(new PlaneParamResultRunnable(this, message));
        }
    }
}
