/*
 * Runs on the UI thread to append one resolved location to the share screen's candidate list and
 * redraw it.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.location.model.VLocationInfo;

class AddGpsPointRunnable implements Runnable {
final ShareTrackListener owner;
final VLocationInfo point;

AddGpsPointRunnable(final ShareTrackListener owner, final VLocationInfo point) {
    this.owner = owner;
    this.point = point;
}

@Override
public void run() {
    this.owner.activity.locationCandidates.add(this.point);
    // Notified after the add, so the adapter reads the new size.
    this.owner.activity.locationListAdapter.notifyDataSetChanged();
}
}
