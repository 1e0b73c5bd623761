/*
 * Keeps a long-lived non-blocking TCP channel to one endpoint, whose incoming data is read by a
 * TcpReceiverThread, while send opens a separate short connection for each request. The order of
 * calls is setListener, init, start, then stop. init opens the channel and builds the receiver
 * with whatever listener is set at that moment; start connects and launches the receiver; stop
 * ends it and clears the initialized flag.
 */
package com.bririrex.app.sdk.tcp;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.BaseTransportLayer;
import com.bririrex.app.sdk.transport.FrameDataListener;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 类描述：TCP传输层，通过nio通道连接远端并收发数据
 *
 */
public class TcpTransportLayer extends BaseTransportLayer {
    private Endpoint endpoint;
    private FrameDataListener listener;
    private int timeoutCount = 0;
    private boolean initialized = false;
    private boolean started = false;
    /**
     * Capacity is 100; when no listener is set, the receiver blocks on put once the queue fills.
     */
    private LinkedBlockingQueue<UdpPacket> queue = null;
    private TcpReceiverThread receiveThread = null;
    private Socket socket = null;
    private SocketChannel channel = null;

    @Override
    public Response send(Request request) {
        // Does not use the channel; each request goes through a new socket to the request's own
        // address and port.
        return TcpSocketUtils.sendTcpRequest(request.address, request.port, request);
    }

    @Override
    public void start() throws DownloadException2 {
        if (!initialized) {
            throw new DownloadException2("start() called before init(). transport layer is not initialized.");
        }

        try {
            InetSocketAddress address = new InetSocketAddress(endpoint.host,endpoint.port);
            // On a non-blocking channel, connect may return before the connection completes; the
            // receiver finishes it when its selector reports OP_CONNECT.
            channel.connect(address);
            Logger.debug("TcpTransportLayer", "@@@@@@@@@receive buffer:"+channel.socket().getReceiveBufferSize());
        } catch (IOException e) {
            throw new DownloadException2("create receive socket failed.", e);
        }
        // MAX_PRIORITY-1 is 9 on the standard 1 to 10 scale.
        receiveThread.setPriority(Thread.MAX_PRIORITY-1);
        receiveThread.start();

        Logger.debug("TcpTransportLayer", "---recThread.start():"+System.currentTimeMillis());
        // Waits until the receiver sets running or its thread ends, polling every 100 ms; an
        // interrupt stops the wait early.
        while (!receiveThread.isRunning() && receiveThread.isAlive()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        started = true;
    }

    /**
     * Must be called before init, because init passes the listener to the receiver thread; later
     * changes do not reach it.
     */
    public void setListener(FrameDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Endpoint config) throws DownloadException2 {
        this.endpoint = config;
        // A fresh queue, channel and thread are made on every init, so a stopped layer must be
        // initialized again before it can start.
        queue = new LinkedBlockingQueue<UdpPacket>(100);
            try {
                channel = SocketChannel.open();
                channel.configureBlocking(false);
                // Send and receive buffers are both set to 16 KB before connecting, and Nagle's
                // algorithm is turned off.
                channel.socket().setSendBufferSize(16*1024);
                channel.socket().setReceiveBufferSize(16*1024);
                channel.socket().setTcpNoDelay(true);
            } catch (Exception e) {
                throw new DownloadException2("create receive socket failed.", e);
            }

        try {
            receiveThread = new TcpReceiverThread(
                    "" + endpoint.host +"_"+endpoint.port, true, queue,
                    channel, listener);
        } catch (Exception e) {
            throw new DownloadException2("create receive thread failed.", e);
        }
        initialized = true;
    }

    @Override
    public void uploadFile(String path, File file, CancellableListener listener) {

    }

    @Override
    public void stop() {
        // Does nothing if init never ran.
        if(receiveThread != null) {
            try {
                receiveThread.stopReceiving();
                // Polls every 100 ms until run has closed its resources and called onReceiveEnd;
                // an interrupt stops the wait early.
                while(receiveThread.isRunning()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        break;
                    }
                }
            } finally {
                // Both flags are cleared even if the wait is cut short, so start throws until init
                // runs again.
                started = false;
                initialized = false;
            }
        }
    }
}
