/*
 * Posted by MarkerManager after a refresh to hide the owner's marker info.
 */
package com.bririrex.app.ui.handlerview;

class MarkerRefreshTask implements Runnable {
    final MarkerManager manager;
    MarkerRefreshTask(MarkerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.owner.hideMarkerInfo();
    }
}
