/*
 * Sends plane commands over TCP through one TcpSendThread. init(endpoint) builds the thread,
 * start() launches it along with a TcpStartWaiter, and sendCommand puts requests on the DelayQueue
 * the thread drains. stop() shuts the thread down, clears the queue and marks the transport
 * uninitialized, so init must run again before the next start. Generic requests through
 * sendRequest are refused with an exception.
 */
package com.bririrex.app.sdk.bz.plane.repeater;

import com.bririrex.app.sdk.bz.plane.callback.PlaneTransport;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpTransport extends PlaneTransport {
    TcpSendThread sendThread;
    /**
     * The same queue is handed to every thread that init builds, so requests survive a thread
     * rebuild until stop clears them.
     */
    private DelayQueue<PlaneRequest> sendQueue = new DelayQueue();
    private LinkedBlockingQueue<PlaneMessage> responseQueue = new LinkedBlockingQueue();
    private int stopRetries = 0;
    private boolean sendThreadStopped = false;
    /**
     * 0 means not started. start sets it to 1, and TcpStartWaiter counts it up to 5 at most, which
     * is four 50 ms sleeps or about 200 ms. Any value above 0 makes a second start a no-op until
     * init resets it.
     */
    int startState = 0;

    @Override
    public Response sendRequest(Request req) {
        throw new UnsupportedOperationException("PlaneTcpTransport is not support this operation.");
    }

    @Override
    public void start() throws DownloadException2 {
        if (!this.initialized) {
            throw new DownloadException2("start() called before init().tcp transport layer is not initialized.");
        } else {
            if (!this.started && this.startState <= 0) {
                try {
                    // Starting a Thread twice throws IllegalThreadStateException, which is caught
                    // and logged here.
                    if (!sendThread.running) {
                        this.sendThread.start();
                    }
                } catch (Exception e) {
                    Logger.info("PlaneTcpTransport", "tcpSendThread ... " + e.toString());
                }
                Logger.debug("PlaneTcpTransport", "lgqtest start  PlaneTcpTransport.....");
                this.startState = 1;
                new TcpStartWaiter(this).start();
            }

        }
    }

    @Override
    public void sendCommand(PlaneRequest request, boolean isSync) {
        this.sendQueue.add(request);
        if (isSync) {
            synchronized (sendThread) {
                while (!this.sendQueue.isEmpty()) {
                    try {
                        sendThread.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void init(Endpoint transportInfo) {
        // Nothing happens while initialized; stop() clears the flag.
        if (!this.initialized) {
            // A running thread that was not stopped is kept unless the endpoint host or port has changed.
            if (this.sendThread != null && sendThread.running && !this.sendThreadStopped) {
                if (!sendThread.needsReinit(transportInfo)) {
                    return;
                }
                // The endpoint has changed, so the old thread closes its socket before a new
                // thread replaces it.
                this.sendThread.shutdown();
            }
            Logger.info("PlaneTcpTransport", "init  PlaneTcpTransport.....");
            if (this.sendThread != null) {
                this.sendThread.interrupt();
            }
            this.sendThread = new TcpSendThread(" tcp send thread", this.sendQueue, this.responseQueue, transportInfo, this);
            this.sendThreadStopped = false;
            this.initialized = true;
            this.startState = 0;
        }

    }

    @Override
    public void download(String uri, File outFile, CancellableListener listener) {
    }

    @Override
    public void stop() {
        if (this.sendThread != null) {
            Logger.info("PlaneTcpTransport", "stop...");
            this.sendThread.shutdown();
            this.sendThreadStopped = true;

            // Cleared here so that the next init builds a new thread.
            this.initialized = false;

            try {
                // Waits at most three times 50 ms, 150 ms in all, for the thread to leave its
                // loop.
                while (this.sendThread.isRunning() && this.stopRetries < 3) {
                    ++this.stopRetries;
                    Logger.info("PlaneTcpTransport", "tcpSendThread.isRunning():" + this.sendThread.isRunning());
                    Thread.sleep(50L);
                }
            } catch (InterruptedException e) {
            }

            this.started = false;
            this.stopRetries = 0;
            // Pending requests are dropped, including ones put back after a failure.
            this.sendQueue.clear();

        }
    }
}
