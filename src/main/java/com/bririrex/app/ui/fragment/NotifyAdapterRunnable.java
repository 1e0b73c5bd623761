/*
 * Posted from onMessage: invalidates the grid, then queues message 5, which PlaneAlbumHandler
 * turns into notifyDataSetChanged on a later handler turn.
 */
package com.bririrex.app.ui.fragment;

class NotifyAdapterRunnable implements Runnable {
  final PlaneAlbumFragment2 owner;

  NotifyAdapterRunnable(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.adapter.notifyDataSetInvalidated();
    owner.uiHandler.sendEmptyMessage(owner.statusFive);
  }
}
