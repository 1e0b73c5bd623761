/*
 * Timer that records whether cancel was called so callers can check isCancelled; cancel sets the
 * flag, cancels the timer, then purges its queue.
 */
package com.bririrex.app.sdk.utils;

import java.util.Timer;

/***
 * 带有取消标记的Timer
 */
public class CancelableTimer extends Timer{
    private boolean cancelled = false;
    public CancelableTimer(String name) {
        super(name);
    }

    /***
     * @return true表示已经被取消
     */
    public boolean isCancelled(){
        return cancelled;
    }

    @Override public void cancel() {
        cancelled = true;
        super.cancel();
        super.purge();
    }
}
