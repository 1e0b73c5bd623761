/*
 * Sends queued requests as datagrams, each to the request's own address and port, over the socket
 * shared through UdpTransport.openMainSocket. After each send it notifies waiters on this thread
 * object, which UdpTransport.sendCommand relies on to block until the queue is empty. Send errors
 * are logged and the loop goes on; it ends on shutdown or once the transport has stopped, and its
 * exit stops the whole transport.
 */
package com.bririrex.app.sdk.bz.plane.udp;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

/**
 * 数据发送消息队列线程
 */
public class UdpSenderThread extends Thread {
    /**
     * Upper bound on each poll, so with an empty queue the loop rechecks stopped about once a
     * second.
     */
    protected int timeoutSeconds = 1;
    protected DelayQueue<Request> sendQueue;
    protected DatagramSocket socket;

    protected boolean stopped = false;
    protected boolean running = false;
    private UdpTransport transport;

    public UdpSenderThread(String name, DelayQueue<Request> sendQueue, UdpTransport transport) {
        super(name);
        this.sendQueue = sendQueue;
        this.transport = transport;
        setDaemon(false);
    }

    private DatagramPacket buildPacket(Request request) {
        byte[] sendData = request.getBytes();
        Logger.debug("PlaneUdpSendThread", "send to :" + request.address.getHostAddress() + ",port:" + request.port + ",send msg: " + request.body);
        return new DatagramPacket(sendData, sendData.length, request.address, request.port);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only the first call acts; the interrupt breaks a waiting poll or sleep, the loop logs that
     * exception and then sees stopped.
     */
    public void shutdown() {
        Logger.debug("PlaneUdpSendThread", "done");
        if (!stopped) {
            stopped = true;
            interrupt();
        }
    }

    @Override
    public void run() {
        stopped = false;

        if (transport != null) {
            socket = transport.openMainSocket();
        }

        if (socket == null || socket.isClosed()) {
            Logger.debug("PlaneUdpSendThread", "upd socket init faild. start PlaneUdpSendThread faild.");
            return;
        }

        running = true;
        Logger.debug("PlaneUdpSendThread", "PlaneUdpSendThread start to send...");

        try {
            while (!stopped) {
                if (socket == null || socket.isClosed()) {
                    if (!transport.initialized) {
                        // 已经被停止了
                        break;
                    }
                    // 重新初始化
                    socket = transport.openMainSocket();
                }

                try {
                    Request request = sendQueue.poll(timeoutSeconds, TimeUnit.SECONDS);
                    if (request != null) {
                        DatagramPacket packet = buildPacket(request);
                        socket.send(packet);
                        // Lets sendCommand callers waiting on this thread recheck whether the
                        // queue is empty.
                        synchronized (this) {
                            this.notifyAll();
                        }
                        Thread.sleep(1);
                    }
                } catch (Exception e) {
                    Logger.debugException("PlaneUdpSendThread", e);
                }
            }
            Logger.debug("PlaneUdpSendThread", "PlaneUdpSendThread stop to send.");

        } finally {
            // started is cleared before stop, which also shuts down the receiver and closes the
            // shared socket.
            running = false;
            transport.started = false;
            transport.stop();

            if (socket != null && !socket.isClosed()) {
                Logger.debug("PlaneUdpSendThread", "upd  socket is closed.");
                socket.close();
            }

        }
    }
}
