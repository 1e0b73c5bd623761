/*
 * UI-thread step that copies the current fragment's location text, set by the route-address
 * callback, into the location label.
 */
package com.bririrex.app.ui.activity;

class UpdateLocationRunnable implements Runnable {
final ShareTrackListener owner;

UpdateLocationRunnable(final ShareTrackListener owner) {
    this.owner = owner;
}

@Override
public void run() {
    this.owner.activity.locationLabel.setText(this.owner.activity.currentFrag.location);
}
}
