/*
 * Carries plane commands over UDP with a sender and a receiver thread that share one multicast
 * socket. init2 builds fresh threads and an empty send queue, start2 starts them along with a
 * UdpReadyThread that sets started, and stop shuts both down, closes the socket and clears
 * initialized. start2 throws until init2 has run, and since either worker's exit calls stop,
 * losing one side stops the other. Request-response calls and file upload are not supported.
 */
package com.bririrex.app.sdk.bz.plane.udp;

import com.bririrex.app.sdk.bz.plane.callback.PlaneTransport;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MulticastSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 无人机UDP 连接
 */
public class UdpTransport extends PlaneTransport {

    private LinkedBlockingQueue<UdpPacket> receiveQueue;
    /**
     * Shared with the sender thread: sendCommand adds requests and the sender drains them.
     */
    private DelayQueue<Request> sendQueue;
    /**
     * Package-private so UdpReadyThread can poll both threads' running state.
     */
    UdpReceiverThread receiverThread;
    UdpSenderThread senderThread;

    public UdpTransport() {
        this.receiveQueue = new LinkedBlockingQueue<UdpPacket>();
        this.sendQueue = new DelayQueue<Request>();
    }

    @Override
    public Response sendRequest(Request request) {
        throw new UnsupportedOperationException("PlaneUdpTransport is not support this operation.");
    }

    @Override
    public void start2() throws DownloadException2 {
        Logger.debug("PlaneUdpTransport", "start  PlaneUdpTransport.....");
        if (!initialized) {
            throw new DownloadException2("start() called before init(). upd transport layer is not initialized.");
        }
        if (started || readyCounter > 0) {
            return;
        }

        try {
            // Starting an already started thread throws IllegalThreadStateException, which is only
            // logged here.
            if (!receiverThread.running) {
                receiverThread.start();
            }
        } catch (Exception e) {
            Logger.debug("PlaneUdpTransport", "receiverThread ... " + e.toString());
        }

        try {
            if (!senderThread.running) {
                senderThread.start();
            }
        } catch (Exception e) {
            Logger.debug("PlaneUdpTransport", "senderThread ... " + e.toString());
        }

        // 准备线程
        readyCounter = 1;
        new UdpReadyThread(this).start();
    }

    @Override
    public void sendCommand(PlaneRequest request, boolean waitResultBlock) {
        sendQueue.add(request);
        // 阻塞直到网络发送有了结果
        if (waitResultBlock) {
            synchronized (senderThread) {
                while (!sendQueue.isEmpty()) {
                    try {
                        senderThread.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void init2(Endpoint endpoint) {
        if(!initialized) {
            if(senderThread == null || !senderThread.running) {
                Logger.debug("PlaneUdpTransport", "init  PlaneUdpTransport...senderThread..");
                sendQueue.clear();
                if(senderThread != null){
                    senderThread.interrupt();
                }
                senderThread = new UdpSenderThread("udp send thread", this.sendQueue, this);

            }
            if(receiverThread == null || !receiverThread.running) {
                if(receiverThread != null){
                    receiverThread.interrupt();
                }
                Logger.debug("PlaneUdpTransport", "init  PlaneUdpTransport...receiverThread..");
                receiverThread = new UdpReceiverThread("udp receiver thread", this.receiveQueue, this);
            }
            initialized = true;
            readyCounter = 0;
        }
    }

    @Override
    public void uploadFile(String fileId, File targetFile, CancellableListener listener) {
        // Not supported
    }

    @Override
    public void stop() {
        if (receiverThread == null || senderThread == null) {
            return;
        }
        Logger.debug("PlaneUdpTransport", "stop...");

        receiverThread.shutdown();
        senderThread.shutdown();

        if (mainSocket != null && !mainSocket.isClosed()) {
            Logger.debug("PlaneUdpTransport", "close mainSocket...");
            mainSocket.close();
        }

        initialized = false;
        stopWaitCount = 0;
        sendQueue.clear();
        while (receiverThread.isRunning() || senderThread.isRunning()) {
            if (stopWaitCount >= 3) {
                break;
            }
            ++stopWaitCount;
            try {
                Logger.debug("PlaneUdpTransport", "receiverThread.isRunning():" + receiverThread.isRunning() + ",senderThread.isRunning()"
                        + senderThread.isRunning());
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }

        started = false;
    }

    ///////////////////////////////// UDP 连接元素///////////////////////////////
    private MulticastSocket mainSocket = null;
    /**
     * Counts the 50 ms waits stop spends for the workers to end.
     */
    private int stopWaitCount = 0;
    /**
     * 0 after init2, 1 from start2, raised up to 4 by UdpReadyThread; any nonzero value makes
     * start2 return early.
     */
    int                 readyCounter        = 0;

    /**
     * Synchronized so both workers, which call it at startup and after finding the socket closed,
     * get the same socket. A missing or closed socket is replaced by a new one on an ephemeral
     * port with a 1300 ms receive timeout; if construction fails it returns null.
     */
    public synchronized MulticastSocket openMainSocket() {
        if (mainSocket == null || mainSocket.isClosed()) {
            Logger.debug("PlaneUdpTransport", "init mainSocket ... ");
            mainSocket = null;
            try {
                mainSocket = new MulticastSocket();
                mainSocket.setSoTimeout(1300);
            } catch (IOException e) {
                Logger.debug("PlaneUdpTransport", "init mainSocket faild !");
                Logger.debug("PlaneUdpTransport", e.toString());
            }
        }

        return mainSocket;
    }
}
