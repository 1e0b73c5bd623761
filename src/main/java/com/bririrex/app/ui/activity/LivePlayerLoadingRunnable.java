/*
 * When run, puts the live player activity into its waiting state, showing the localized loading
 * status text.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;

class LivePlayerLoadingRunnable implements Runnable {
    final LivePlayerActivity activity;

    LivePlayerLoadingRunnable(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showWaitState(true, activity.getString(R.string.status_loading));
    }
}
