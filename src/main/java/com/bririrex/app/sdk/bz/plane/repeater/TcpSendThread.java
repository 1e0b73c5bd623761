/*
 * Runs one worker thread that drains the DelayQueue it shares with TcpTransport and writes each
 * request to a single TCP socket. For most commands it then reads the reply up to a "#$"
 * terminator and parses it with TcpRspHandler. The result goes to PlaneMsgHandler, and notifyAll
 * on this thread object wakes callers of TcpTransport.sendCommand that are waiting on it. Failed
 * requests are queued again, and the socket is rebuilt under a timeout rule. When the loop ends,
 * the owner transport is stopped.
 */
package com.bririrex.app.sdk.bz.plane.repeater;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.business.plane.handler.PlaneMsgHandler;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TcpSendThread extends Thread {
    private static final String TAG = "PlaneTcpSendThread";
    /**
     * Set true at the start of run and false in its finally block; TcpTransport and TcpStartWaiter
     * poll it from other threads.
     */
    protected boolean running;
    /**
     * Loop exit flag, set by shutdown or when delivering a reply throws.
     */
    protected boolean stopRequested = false;
    protected Socket socket;
    private LinkedBlockingQueue<PlaneMessage> responseQueue;
    private DelayQueue<PlaneRequest> sendQueue;
    private Endpoint transportInfo;
    private TcpRspHandler rspHandler;
    private PlaneMsgHandler planeHandler;
    /**
     * Consecutive failures; failStartTime holds the time of the first timeout in a run of
     * timeouts.
     */
    private int failCount;
    private long failStartTime;
    TcpTransport owner;

    public TcpSendThread(String threadName, DelayQueue<PlaneRequest> sendQueue, LinkedBlockingQueue<PlaneMessage> responseQueue, Endpoint transportInfo,
                         TcpTransport owner) {
        super(threadName);
        this.sendQueue = new DelayQueue();
        this.responseQueue = new LinkedBlockingQueue();
        this.socket = null;
        this.rspHandler = new TcpRspHandler();
        this.planeHandler = new PlaneMsgHandler();
        this.failCount = 0;
        this.failStartTime = 0L;
        this.running = false;
        // The queues passed in replace the ones made above, so this thread drains the same
        // DelayQueue that TcpTransport.sendCommand fills.
        this.sendQueue = sendQueue;
        this.responseQueue = responseQueue;
        this.transportInfo = transportInfo;
        this.owner = owner;
    }

    /**
     * A new socket is made only when there is none or the old one is closed. The 30-second read
     * timeout turns a silent peer into a SocketTimeoutException for the retry rule. If connecting
     * fails, the socket stays null or closed, so the run loop never starts or ends at once.
     */
    private void initSocket(String host, int port) {
        try {
            if (this.socket == null || this.socket.isClosed()) {
                Logger.info(TAG, "--------initTcpSocket-----ip = " + host);
                this.socket = new Socket(host, port);
                this.socket.setSoTimeout(30000);
                this.socket.setTcpNoDelay(true);
                this.socket.setSoLinger(true, 200);
                this.socket.setKeepAlive(true);
            }
        } catch (IOException e) {
            IoUtils.close(this.socket);
            Logger.error(TAG, e);
        }

    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * A null endpoint keeps the thread (false). A thread with no endpoint needs a rebuild, and so
     * does a change of host or port, e.g. port 8080 against a running 8081.
     */
    public boolean needsReinit(Endpoint origin) {
        boolean needsReinit = false;
        if (origin == null) {
            return needsReinit;
        }
        if (this.transportInfo == null) {
            needsReinit = true;
        } else if (!origin.host.equals(this.transportInfo.host) || origin.port != this.transportInfo.port) {
            needsReinit = true;
        }

        return needsReinit;
    }

    /**
     * Closing the socket first makes a read blocked in run throw, so the thread can leave its
     * loop; the interrupt is sent only once.
     */
    public void shutdown() {
        Logger.info(TAG, "done");
        if (this.socket != null) {
            Logger.info(TAG, "TCP send socket is closed.");
            IoUtils.close(this.socket);
        }

        if (!this.stopRequested) {
            this.stopRequested = true;
            this.interrupt();
        }

    }

    @Override
    public void run() {
        // Without an endpoint the thread exits without setting running, so TcpStartWaiter stops
        // after its few checks.
        if (this.transportInfo != null) {
            this.initSocket(this.transportInfo.host, this.transportInfo.port);
            this.stopRequested = false;
            this.running = true;
            byte[] responseBuff = new byte[1024];

            try {
                while (!this.stopRequested && this.socket != null && !this.socket.isClosed()) {
                    try {
                        Logger.info(TAG, "send msg sendQueue size:" + this.sendQueue.size());
                        // The one-second poll lets the loop recheck stopRequested each second;
                        // DelayQueue hands out only requests whose delay has expired.
                        PlaneRequest request = this.sendQueue.poll(1L, TimeUnit.SECONDS);
                        if (request == null) {
                            continue;
                        }

                        PlaneMessage tcpResponse = new PlaneMessage();
                        StringBuilder strTcpJson = new StringBuilder();

                        try {
                            OutputStream out = this.socket.getOutputStream();
                            byte[] data = request.getBytes();
                            out.write(data);
                            Logger.info(TAG, "send msg str: " + request.body);
                            // Ctr_Action and Set_PT skip the read below, so their reply data stays
                            // the empty string.
                            tcpResponse.data = strTcpJson.toString();
                            if (!request.planeInfo.equals(PlaneCommand.API_PLANE_Ctr_Action) && !request.planeInfo.equals(PlaneCommand.API_PLANE_Set_PT)) {
                                InputStream in = this.socket.getInputStream();
                                Logger.info(TAG, "=============receive TCP data in=============:" + in);

                                // Read until the stream ends or the "#$" terminator arrives.
                                while (true) {
                                    // Chunks of up to 1024 bytes are joined until one holds "#$".
                                    // For example, {"errcode":0 and then }#$ give {"errcode":0}.
                                    // Bytes after "#$" in that chunk are dropped, and at end of
                                    // stream (-1) whatever was gathered is parsed.
                                    int count = in.read(responseBuff);
                                    if (count != -1) {
                                        String recvStr = new String(responseBuff, 0, count);
                                        Logger.info(TAG, "=============receive TCP data000=============:" + recvStr);
                                        int stopIndex = recvStr.indexOf("#$");
                                        if (stopIndex == -1) {
                                            strTcpJson.append(recvStr);
                                            continue;
                                        }
                                        strTcpJson.append(recvStr.subSequence(0, stopIndex));
                                    }

                                    tcpResponse = this.rspHandler.parseResponse2(strTcpJson.toString(), 0);
                                    break;
                                }
                            }

                            // Copying the command, extra payload and state from the request lets
                            // the handler match the reply to the command that caused it.
                            tcpResponse.planeInfo = request.planeInfo;
                            tcpResponse.payload = request.extra;
                            tcpResponse.state = request.state;

                            // A success clears the count, so the next timeout opens a new
                            // 15-second window.
                            this.failCount = 0;
                        } catch (Exception e) {
                            // Reinit on any non-timeout error, or once timeouts have lasted over 15 seconds.
                            boolean shouldReinit = true;
                            // A first timeout only records its time. A later failure rebuilds the
                            // socket only if more than 15000 ms have passed since then, while any
                            // other exception rebuilds it at once.
                            if (e instanceof SocketTimeoutException) {
                                if (this.failCount > 0) {
                                    shouldReinit = System.currentTimeMillis() - this.failStartTime > 15000L;
                                } else {
                                    this.failStartTime = System.currentTimeMillis();
                                    shouldReinit = false;
                                }
                            }
                            ++this.failCount;
                            Logger.warn(TAG, "send msg： tcp socket writ/read Exception");
                            tcpResponse.faultNo = 4117;
                            tcpResponse.planeInfo = request.planeInfo;
                            tcpResponse.payload = request.extra;
                            tcpResponse.state = request.state;
                            Logger.infoException(TAG, e);
                            // Every failed request except Ctr_Action goes back on the queue, so it
                            // is sent again after the rebuild or on the next pass.
                            if (!request.planeInfo.equals(PlaneCommand.API_PLANE_Ctr_Action)) {
                                this.sendQueue.add(request);
                            }

                            // The socket is rebuilt only while no repeater link is running;
                            // continue skips delivering the failure.
                            if (!this.stopRequested && !SdkManager.getInstance().planeManager.isRepeaterRunning() && shouldReinit) {
                                // Clearing the count starts a fresh timeout window for the new
                                // socket.
                                this.failCount = 0;
                                Logger.warn(TAG, "TCP send： socket is closed do reinit.");
                                IoUtils.close(this.socket);
                                this.initSocket(this.transportInfo.host, this.transportInfo.port);
                                continue;
                            }

                            // When the socket is not rebuilt, the handler receives null rather
                            // than the 4117 message built above.
                            tcpResponse = null;
                        }

                        try {
                            // Handling runs on this thread, so slow handling delays the next send.
                            // notifyAll must follow it so that synchronous senders recheck whether
                            // the queue is empty.
                            this.planeHandler.onDeviceMessage(null, tcpResponse, null);
                            synchronized (this) {
                                this.notifyAll();
                            }
                            Thread.sleep(1L);
                            continue;
                        } catch (Exception e) {
                            // A failure in the handler ends the loop, which stops the whole
                            // transport in the finally block.
                            this.stopRequested = true;
                            Logger.error(TAG, e);
                            continue;
                        }
                    } catch (Exception e) {
                        this.stopRequested = true;
                        Logger.error(TAG, e);
                    }
                }
            } finally {
                // running is cleared before owner.stop(), so the wait loop in stop returns at once
                // instead of spending its three 50 ms retries.
                this.running = false;
                this.owner.stop();
                if (this.socket != null) {
                    Logger.info(TAG, "TCP send socket is closed.");
                    IoUtils.close(this.socket);
                }
            }

        } else {
            // Reached when the thread was built without an endpoint.
            Logger.info(TAG, "info is null ");
        }
    }
}
