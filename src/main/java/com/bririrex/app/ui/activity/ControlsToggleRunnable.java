/*
 * When run, calls toggleControls(true, true) on the image pager activity it was built with.
 */
package com.bririrex.app.ui.activity;

class ControlsToggleRunnable implements Runnable {
    final OnroadImagesPagerActivity activity;

    ControlsToggleRunnable(OnroadImagesPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleControls(true, true);
    }
}
