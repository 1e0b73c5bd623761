/*
 * Stores a new burst picture time: the callback value times 1000 goes into picTime, the config is
 * saved, and then message 1114143 is dispatched with no payload. For example, 2.5 becomes 2500.0.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.widget.DoubleValueCallback;

class BurstTimeChangeListener implements
    DoubleValueCallback {
  final PlaneSettingBurstTimeFragment owner;

  BurstTimeChangeListener(
      PlaneSettingBurstTimeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onValue(double value) {
    owner.burstConfig.config.picTime = 1000.0 * value;
    owner.burstConfig.store.save(owner.burstConfig.config);
    SdkManager.getInstance().planeControlManager
        .dispatchMessage(
            1114143,
            null);
  }

}
