/*
 * Redisplays device info through the owner fragment's showDeviceInfo when run.
 */
package com.bririrex.app.ui.fragment;

class RefreshDeviceInfoRunnable implements Runnable {
  final PlaneDeviceInfoFragment owner;

  RefreshDeviceInfoRunnable(PlaneDeviceInfoFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.showDeviceInfo();
  }

}
