/*
 * Runnable that invalidates the VTrackView of the given TraceLoadThread, so it redraws.
 */
package com.bririrex.app.ui.widget;

class TrackInvalidateRunnable implements Runnable {
    public void run() {
        owner.owner.invalidate();
    }

    final TraceLoadThread owner;

    TrackInvalidateRunnable(TraceLoadThread thread) {
        owner = thread;
    }
}
