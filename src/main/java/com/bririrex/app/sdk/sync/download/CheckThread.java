/*
 * Runs one check pass off the broadcast thread, recording the current network first and restoring
 * it afterwards, even when checkDownloads throws an Exception.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.utils.Logger;

class CheckThread extends Thread {

    final BgCheckDownMgr owner;

    CheckThread(BgCheckDownMgr owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.info("BgCheckDownMgr","start cycle dev and check down.");
        this.owner.device.recordOriginal();
        try {
            this.owner.checkDownloads(BgCheckDownMgr.cycleState);
        } catch (Exception e) {
            Logger.error("BgCheckDownMgr", e);
        }
        // Marking the state forced lets canDownloadNow accept the next broadcast.
        BgCheckDownMgr.cycleState.markForced();
        this.owner.device.restoreOriginalNetwork(true);
        Logger.info("BgCheckDownMgr","end cycle dev and check down.");
    }
}
