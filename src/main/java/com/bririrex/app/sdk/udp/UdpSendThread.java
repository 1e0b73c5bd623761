/*
 * Daemon thread that drains a shared delay queue of requests and sends each one as one UDP
 * datagram on a socket it is given. The loop in run() polls the queue with a short timeout so a
 * stop request is noticed even when nothing is queued. After each send it wakes any thread waiting
 * on this thread object, which UdpTransportLayer.stop() does while the queue drains, then pauses
 * 50 ms. Once running, the thread owns the socket and closes it when the loop ends, whether
 * through requestStop() or any exception.
 */
package com.bririrex.app.sdk.udp;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

/**
 * UDP 发送线程
 */
public class UdpSendThread extends Thread {
    protected boolean stopRequested = false;
    protected boolean running = false;
    /**
     * Poll timeout; with an empty queue, requestStop() takes effect within about this many
     * seconds.
     */
    protected int timeoutSeconds = 1;
    protected DelayQueue<Request> sendQueue;
    protected DatagramSocket socket;

    public UdpSendThread(String name, DelayQueue<Request> sendQueue,
            DatagramSocket socket) {
        super(name);
        this.sendQueue = sendQueue;
        this.socket = socket;
        setDaemon(true);
    }

    /**
     * The payload is the request's bytes, sent to the device's address at the request's port.
     */
    private DatagramPacket buildPacket(Request msg) {
        byte[] datas = msg.getBytes();
        Logger.debug("UdpSendThread","send to :"+msg.device.ipAddress+","+"port:"+msg.port+","+"send msg: "+msg.body);
        DatagramPacket packet = new DatagramPacket(datas,
                datas.length, msg.device.getInetAddress(), msg.port);
        return packet;
    }

    public boolean isRunning() {
        return running;
    }

    public void requestStop() {
        Logger.debug("UdpSendThread", "done");
        stopRequested = true;
    }

    @Override
    public void run() {
        stopRequested = false;
        // UdpTransportLayer.start() polls this flag to know the loop has begun.
        running = true;
        try {
            while (!stopRequested) {
                try {
                    // A DelayQueue hands out only requests whose delay has expired, so a request
                    // queued with a delay is sent no earlier than that.
                    Request msg = sendQueue.poll(timeoutSeconds,
                            TimeUnit.SECONDS);
                    if (msg != null) {
                        socket.send(buildPacket(msg));
                        synchronized (this) {
                            notifyAll();
                        }
                        // Pacing: at most about 20 datagrams per second leave this thread.
                        sleep(50);
                    }
                } catch (Exception e) {
                    // Any failure, including interruption during the poll or the sleep, ends the
                    // thread instead of retrying, and the socket is then closed below.
                    stopRequested = true;
                    Logger.exception("UdpSendThread", e);
                }
            }
        } finally {
            running = false;
            if(socket!=null) {
                Logger.debug("UdpSendThread", "upd send socket is closed.");
                socket.close();
            }
        }
    }

}
