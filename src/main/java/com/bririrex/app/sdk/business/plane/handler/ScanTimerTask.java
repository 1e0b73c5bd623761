/*
 * A timer task that, on each run, asks the searcher's WifiManager to start a new Wi-Fi scan.
 */
package com.bririrex.app.sdk.business.plane.handler;

import java.util.TimerTask;

class ScanTimerTask extends TimerTask {
    final WifiSearcherHandler searcher;

    ScanTimerTask(WifiSearcherHandler searcher) {
        this.searcher = searcher;
    }

    @Override
    public void run() {
        searcher.wifiManager.startScan();
    }
}
