/*
 * Runnable whose only action is to end the share list's pull-to-refresh animation.
 */
package com.bririrex.app.ui.activity;

class ShareRefreshRunnable implements Runnable {
    final MineShareActivity activity;

    ShareRefreshRunnable(MineShareActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pullToRefresh.onRefreshComplete();
    }
}
