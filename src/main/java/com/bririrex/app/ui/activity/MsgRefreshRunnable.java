/*
 * Runnable whose only action is to end the message list's pull-to-refresh animation.
 */
package com.bririrex.app.ui.activity;

class MsgRefreshRunnable implements Runnable {
    final MsgListActivity activity;

    MsgRefreshRunnable(MsgListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pullToRefresh.onRefreshComplete();
    }
}
