/*
 * When run, refreshes the main activity's tab strip and does nothing else.
 */
package com.bririrex.app.ui.activity;

class MainUpdateRunnable implements Runnable {
    final MainActivity activity;

    MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabStrip.refresh();
    }
}
