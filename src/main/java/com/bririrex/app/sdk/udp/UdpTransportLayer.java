/*
 * Send-only UDP transport: init() opens a multicast socket for the endpoint's port and hands it to
 * a UdpSendThread that drains sendQueue. Callers must call init(), then start(), which blocks
 * until the thread is running; stop() waits for the queue to empty, stops the thread and clears
 * both flags. A Thread can be started only once, so a restart after stop() needs a fresh init(),
 * which builds a new thread and socket. send() is unsupported and download() does nothing.
 */
package com.bririrex.app.sdk.udp;

import com.bririrex.app.sdk.remote.Request;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.callback2.CancellableListener;
import com.bririrex.app.sdk.config.NetConstants;
import com.bririrex.app.sdk.endpoint.Endpoint;
import com.bririrex.app.sdk.transport.BaseTransportLayer;
import com.bririrex.app.sdk.transport.exception.DownloadException2;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MulticastSocket;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 基于UDP的传输层，仅支持发送
 */
public class UdpTransportLayer extends BaseTransportLayer{
    /** 要发送的数据队列 */
    protected DelayQueue<Request> sendQueue;
    /** 接收的数据队列 */
    protected LinkedBlockingQueue<UdpPacket> receiveQueue;
    protected UdpSendThread sendThread;
    private Endpoint endpoint;
    /**
     * Multicast time-to-live, applied only when binding to the discovery port.
     */
    private int ttl=5;
    
    public UdpTransportLayer(){
        receiveQueue = new LinkedBlockingQueue<UdpPacket>();
        sendQueue = new DelayQueue<Request>();
    }

    @Override
    public void init(Endpoint endpoint) throws DownloadException2 {
        this.endpoint=endpoint;
        MulticastSocket socket = null;
        boolean opened = false;
        try {
            socket = new MulticastSocket(this.endpoint.port);
            // On the discovery port the socket is set up for multicast; any other port is treated
            // as a plain unicast sender.
            if(this.endpoint.port == NetConstants.wsDiscoveryPort){
                socket.setTimeToLive(ttl);
                // Unable to use multicast port, most likely another application is using it.
                if (socket.getLocalPort() != NetConstants.wsDiscoveryPort) {
                    throw new DownloadException2("Unable to bind multicast socket to multicast port,port is used:"+NetConstants.wsDiscoveryPort);
                }
                //加入多播组
                socket.joinGroup(NetConstants.multicastAddr);

            } else{
                // Writes back the bound port, so an endpoint given port 0 ends up holding the free
                // port the system chose.
                this.endpoint.port = socket.getLocalPort();
            }
            sendThread = new UdpSendThread("send thread", sendQueue, socket);
            
            this.initialized = true;
            opened = true;
        } catch (IOException e) {
            throw new DownloadException2("Unable to open main socket." + e.getLocalizedMessage(), e);
        } finally{
            // 成功时 socket 由发送线程负责关闭
            if(!opened && socket!=null){
                socket.close();
            }
        }
    }
    
    
    @Override
    public Response send(Request request) {
        throw new UnsupportedOperationException("UdpTransportLayer is not support this operation.");
    }

    @Override
    public void download(String url, File outputFile, CancellableListener listener) {
        // 不做处理
    }

    @Override
    public void start() throws DownloadException2 {
        // The send thread exists only after init(), so this check guards the start() call below.
        if (!initialized) {
            throw new DownloadException2("start() called before init(). transport layer is not initialized.");
        }
        sendThread.start();
        
        
        // Polls every 100 ms until run() has set its running flag; an interrupt ends the wait
        // early, and started is still set.
        while (!sendThread.isRunning()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        
        started=true;
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }

        try {
            //等待发送完成
            while(!sendQueue.isEmpty() && sendThread.isRunning()){
                synchronized (sendThread) {
                    try {
                        sendThread.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            sendThread.requestStop();

            // The thread may need up to its poll timeout to notice the request, so this can block
            // for about a second.
            while (sendThread.isRunning()) {
                try {
                    Logger.debug("UdpTransportLayer","receiverThread.isRunning():," + "senderThread.isRunning()" + sendThread.isRunning());
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } finally {
            // Resetting both flags forces a new init() before the layer can be started again.
            started = false;
            initialized = false;
        }
    }

}
