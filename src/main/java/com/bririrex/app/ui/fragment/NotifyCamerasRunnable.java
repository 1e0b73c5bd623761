/*
 * Refreshes the adapter of the given CamerasFragment when run.
 */
package com.bririrex.app.ui.fragment;

class NotifyCamerasRunnable implements Runnable {
  final CamerasFragment owner;

  NotifyCamerasRunnable(CamerasFragment fragment) {
    this.owner = fragment;
  }

  @Override
  public void run() {
    owner.adapter.notifyDataSetChanged();
  }
}
