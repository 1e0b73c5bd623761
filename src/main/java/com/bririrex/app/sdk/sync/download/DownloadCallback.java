/*
 * Bridges a Wi-Fi connection attempt back to BgCheckDownMgr: once the connection is reported
 * valid, it runs checkDownloadTask for its device with the pass's SyncFlags, and reports the
 * pass's done flag through isConnecting.
 */
package com.bririrex.app.sdk.sync.download;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiCallback;
import com.bririrex.app.sdk.sync.state.SyncFlags;

class DownloadCallback implements WifiCallback {

    final BgCheckDownMgr mgr;
    final SyncFlags state;
    final Device task;

    DownloadCallback(BgCheckDownMgr mgr, SyncFlags state, Device task) {
        this.mgr = mgr;
        this.state = state;
        this.task = task;
    }

    @Override
    public void onResult(int reason) {}

    @Override
    public boolean isConnecting() {
        return this.state.isDone();
    }

    @Override
    public boolean checkConnection(boolean isValid, boolean isConnect) {
        // Unlike onConnectionResult, this path runs the check even when the pass is already done.
        if (isValid) {
            this.mgr.checkDownloadTask(this.state, this.task);
        }
        return isValid;
    }

    @Override
    public void onConnectionResult(boolean isValid, boolean isConnect) {
        if (!this.state.isDone() && isValid) {
            this.mgr.checkDownloadTask(this.state, this.task);
        }
    }

}
