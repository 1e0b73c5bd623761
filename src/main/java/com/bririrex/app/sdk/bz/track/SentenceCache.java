package com.bririrex.app.sdk.bz.track;

import android.content.Context;

import com.bririrex.app.sdk.location.model.GpsSentence;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Only the callback is stored; the context is not kept. The queues and flags start empty, unpaused
 * and enabled.
 */
public class SentenceCache {
    private boolean running = false;
    private LinkedList pending = new LinkedList();
    private HashMap<String, GpsSentence> sentenceCache = new HashMap();
    private LinkedList<String> keys = new LinkedList<String>();
    private boolean paused = false;
    private boolean enabled = true;
    private GpsRouteManager callback;

    public SentenceCache(Context context, GpsRouteManager callback) {
        this.callback = callback;
    }
}
