/*
 * Tracks whether a download is running, paused or pending; each setter refreshes one shared
 * timestamp. A running flag whose timestamp is older than 1.1 times SyncConfig.timeoutMs is
 * dropped when it is read, and whenever running is false the pending and paused flags are cleared,
 * so isPending reports true only during a live run.
 */
package com.bririrex.app.sdk.sync.state;

import com.bririrex.app.sdk.sync.SyncConfig;

public class DownloadFlags {

	private boolean running = false;
    private boolean paused = false;
    private boolean pending = false;
    private long lastUpdate = System.currentTimeMillis();

    public void setRunning(boolean running) {
        this.running = running;
        this.lastUpdate = System.currentTimeMillis();
        resetIfIdle();
    }

    public boolean isRunning() {
        if (running) {
            running = System.currentTimeMillis() - this.lastUpdate < SyncConfig.timeoutMs * 1.1F;
        }
        resetIfIdle();
        return running;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
        this.lastUpdate = System.currentTimeMillis();
    }

    public boolean isPending() {
        return !isRunning() ? false : pending;
    }

    public void resetIfIdle() {
        if (!running) {
            pending = false;
            paused = false;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        this.lastUpdate = System.currentTimeMillis();
    }
}
