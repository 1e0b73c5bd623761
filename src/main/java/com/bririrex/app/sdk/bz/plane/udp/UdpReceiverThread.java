/*
 * Receives datagrams on the socket shared through UdpTransport.openMainSocket, turns each into a
 * PlaneMessage with UdpResponseParser, adds the sender's address, port and length, and passes it
 * to PlaneMsgHandler. Failures are counted, and three in a row mark the current device's signal as
 * lost and dispatch a plane manager message. When the loop finds the socket closed it opens a new
 * one unless the transport is no longer initialized, and whenever it exits after startup it stops
 * the whole transport.
 */
package com.bririrex.app.sdk.bz.plane.udp;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.business.plane.handler.PlaneMsgHandler;
import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.utils.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;

/**
 * 数据接收消息队列线程
 */
public class UdpReceiverThread extends Thread {
    protected BlockingQueue<UdpPacket> receiveQueue;
    protected DatagramSocket socket;
    /**
     * Failed receives since the last good one or the last signal-lost report.
     */
    private int errorCount = 0;

    protected boolean stopped = false;
    protected boolean running = false;
    private UdpTransport transport;
    private PlaneMsgHandler packetParser;
    private UdpResponseParser responseParser;


    public UdpReceiverThread(String name, BlockingQueue<UdpPacket> receiveQueue, UdpTransport transport) {
        super(name);
        this.responseParser = new UdpResponseParser();
        this.packetParser = new PlaneMsgHandler();
        this.receiveQueue = receiveQueue;
        this.transport = transport;
        setDaemon(false);
    }

    /**
     * Decodes only the packet's received length, not the whole buffer; any exception from parsing
     * reaches run's catch and counts as a receive error.
     */
    protected PlaneMessage buildResponse(DatagramPacket packet, InetSocketAddress remote) {
        PlaneMessage planeInfo = this.responseParser.parseResponse3(new String(packet.getData(), 0, packet.getLength()), 0);
        planeInfo.length = packet.getLength();
        planeInfo.address = remote.getAddress();
        planeInfo.port = remote.getPort();
        return planeInfo;
    }

    /**
     * Example: three failures with no success between bring errorCount to 3; if a current device
     * exists and is not already marked signal-lost, it is marked, message 1114119 is dispatched
     * and the count restarts. While the mark stays set, further failures only keep counting.
     */
    protected void onReceiveError(Exception e) {
        errorCount++;
        Device currentDevice = SdkManager.getInstance().dataManager.getCurrentDevice();
        if (errorCount >= 3 && currentDevice != null && !((PlaneDevice) currentDevice).track.signalLost) {
            Logger.info("PlaneUdpReceiverThread", "doUdpReceiverException MSG_PALNE_SIGNLOSE");
            ((PlaneDevice) currentDevice).track.signalLost = true;
            SdkManager.getInstance().planeManager.dispatchMessage(1114119, null);
            errorCount = 0;
        }
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * Only the first call acts; the loop sees stopped after the current receive returns, fails or
     * hits the socket's 1300 ms timeout.
     */
    public void shutdown() {
        Logger.debug("PlaneUdpReceiverThread", "done");
        if (!stopped) {
            stopped = true;
            interrupt();
        }
    }

    @Override
    public void run() {
        stopped = false;

        if (transport != null) {
            // Sender and receiver both call openMainSocket, so they share one socket; if none can
            // be opened the thread returns without ever reporting running.
            socket = transport.openMainSocket();
        }

        if (socket == null || socket.isClosed()) {
            Logger.debug("PlaneUdpReceiverThread", "upd socket init faild. start PlaneUdpSendThread faild.");
            return;
        }

        running = true;
        byte[] data = new byte[1024];
        DatagramPacket packet = new DatagramPacket(data, data.length);
        try {
            Logger.debug("PlaneUdpReceiverThread", "PlaneUdpReceiverThread start to receive...");
            while (!stopped) {
                // stop closes the socket and clears initialized, which ends the loop here; a
                // socket closed any other way is reopened.
                if (socket == null || socket.isClosed()) {
                    if (!transport.initialized) {
                        // 已经被停止了
                        break;
                    }
                    // 重新初始化
                    socket = transport.openMainSocket();
                }
                try {
                    socket.receive(packet);
                    InetSocketAddress remote = (InetSocketAddress) packet.getSocketAddress();
                    PlaneMessage msg = buildResponse(packet, remote);
                    packetParser.onDeviceMessage(null, msg, null);
                    synchronized (this) {
                        this.notifyAll();
                    }
                    Thread.sleep(10);
                    // Reset only after a full pass succeeds, so failures must be consecutive to
                    // reach the signal-lost threshold.
                    errorCount = 0;

                } catch (Exception e) {
                    Logger.debugException("PlaneUdpReceiverThread", e);
                    onReceiveError(e);
                }
            }
            Logger.debug("PlaneUdpReceiverThread", "PlaneUdpReceiverThread stop to receive.");

        } finally {
            // Runs on every exit after startup: stop shuts down the sender too and closes the
            // shared socket, and started is cleared.
            running = false;
            transport.stop();
            transport.started = false;
            if (socket != null && !socket.isClosed()) {
                Logger.debug("PlaneUdpReceiverThread", "upd  socket is closed.");
                socket.close();
            }
        }
    }
}
