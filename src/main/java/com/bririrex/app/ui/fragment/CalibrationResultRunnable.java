/*
 * Applies a calibration reply on the thread of the handler that CalibrationListener posts to. A
 * horizontal attitude reply hides the progress bar, shows the level image and relabels the start
 * button; a compass reply relabels the stop button instead. Both kinds set calibrating and enable
 * both buttons, and other reply kinds are ignored.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

class CalibrationResultRunnable implements Runnable {
  final PlaneMessage info;
  final CalibrationListener owner;

  CalibrationResultRunnable(CalibrationListener owner, PlaneMessage info) {
    this.owner = owner;
    this.info = info;
  }

  @Override
  public void run() {
    switch (info.planeInfo) {
    case API_PLANE_Set_HoriAttitude:
      owner.owner.progressBar.setVisibility(View.GONE);
      owner.owner.levelImage.setVisibility(View.VISIBLE);
      owner.owner.startButton.setEnabled(true);
      owner.owner.calibrating = true;
      owner.owner.stopButton.setEnabled(true);
      // The label text comes from activity2's resources, so when activity2 is null the label stays
      // unchanged.
      if (owner.owner.activity2 != null) {
        owner.owner.startButton.setText(owner.owner.activity2.getResources()
            .getText(R.string.stop_text));
      }
      break;
    case API_PLANE_Set_Compass:
      owner.owner.calibrating = true;
      owner.owner.stopButton.setEnabled(true);
      owner.owner.startButton.setEnabled(true);
      if (owner.owner.activity2 != null) {
        owner.owner.stopButton.setText(owner.owner.activity2.getResources()
            .getText(R.string.stop_text));
      }
      break;
    default:
      break;
    }
  }

}
