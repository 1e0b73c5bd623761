/*
 * Posted to the UI thread to redraw the location list without changing its data.
 */
package com.bririrex.app.ui.activity;

class NotifyAdapterRunnable implements Runnable {
final ShareTrackListener owner;

NotifyAdapterRunnable(final ShareTrackListener owner) {
    this.owner = owner;
}

@Override
public void run() {
    this.owner.activity.locationListAdapter.notifyDataSetChanged();
}
}
