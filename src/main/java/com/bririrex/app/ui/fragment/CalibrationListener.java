package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.callback.PlaneCallback;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

/**
 * Ignores null responses and successful ones (faultNo 0: the result follows as a plane message);
 * a failed reply goes to the main thread.
 */
class CalibrationListener implements PlaneCallback {
  final PlaneSettingCalibration owner;

  CalibrationListener(PlaneSettingCalibration owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(PlaneMessage response) {
    if (response == null) {

    } else {
      if (response.faultNo == 0) {

      } else { // Get Data
        SdkManager.getInstance().handler.post(new CalibrationResultRunnable(this, response));
      }
    }
  }
}
