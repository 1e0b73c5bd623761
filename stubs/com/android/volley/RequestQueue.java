// Stand-in for Volley's RequestQueue: a small pool of worker threads on which ImageLoader runs its HTTP fetches.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService workers;

    public RequestQueue(int threads) {
        workers = Executors.newFixedThreadPool(threads);
    }

    /** Runs a fetch on one of the worker threads. */
    public void add(Runnable fetch) {
        workers.execute(fetch);
    }
}
