/*
 * Worker thread that builds a VTrackView's paths with a timeout, posts a redraw to the main
 * thread, clears pending, and clears valid five seconds later on the shared load state.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.DateUtils;

class TraceLoadThread extends Thread {
    public void run() {
        owner.paths = owner.buildPaths(timeout, state);
        VApplication.getInstance().mainHandler.post(new TrackInvalidateRunnable(this));
        //已不在加载中了
        state.pending = false;
        DateUtils.sleepQuietly(5000);
        state.valid = false;
    }

    TraceLoadState state;
    long timeout;
    final VTrackView owner;
    
    TraceLoadThread(VTrackView o,String t, long to){
        super(t);
        owner = o;
        timeout = to;
        state = owner.loadState;
    }
}
