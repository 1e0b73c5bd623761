/*
 * Holds the state of one background check pass: a start time set at construction, a done flag for
 * cancellation, and a forced flag that BgCheckDownMgr uses to allow the next pass. isExpired
 * becomes true 300000 ms (five minutes) after construction.
 */
package com.bririrex.app.sdk.sync.state;

public class SyncFlags {

    private long startTime;
    private boolean forced = false;

    private boolean done = false;

    public SyncFlags() {
        startTime = System.currentTimeMillis();
    }

    public SyncFlags(boolean forced, boolean done) {
        startTime = System.currentTimeMillis();
        this.forced = forced;
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - startTime >= 5 * 60 * 1000;
    }

    public void markDone() {
        done = true;
    }

    public void markForced() {
        forced = true;
    }
}
