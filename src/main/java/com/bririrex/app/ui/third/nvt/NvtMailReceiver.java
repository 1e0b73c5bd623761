/*
 * Keeps a TCP connection to a device open on a background thread and turns each chunk it receives
 * into a status code for the SDK's handlers. start configures a new socket and launches
 * MailReadRunnable, which connects, reads and calls handleData. stop sets the flag that loop
 * checks and interrupts the thread.
 */
package com.bririrex.app.ui.third.nvt;

import java.net.Socket;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.response.RawRspHandler;
import com.bririrex.app.sdk.response.RspCode;
import com.bririrex.app.sdk.response.StatusParser;
import com.bririrex.app.sdk.xml.XmlMsg;
import com.bririrex.app.sdk.service.HandlerFactory;
import com.bririrex.app.sdk.utils.Logger;

/**
 * NVT信号接收
 */
public class NvtMailReceiver {
    Socket socket;
    Device device;
    public MailCallback callback;
    private Thread thread;
    boolean stopped = false;
    public boolean paused = false;
    public boolean running = false;
    /** 原始回复结果解析 */
    private RawRspHandler parser = new RawRspHandler();

    /**
     * 处理回复数据
     *
     * @param data
     * @param numBytes
     */
    void handleData(byte[] data, int numBytes) {
        // Each read's bytes are handled as one message, decoded with the platform default charset.
        String info = new String(data, 0, numBytes);
        Logger.debug("NvtShakeHandler", info + "\n------------mail---------------");
        XmlMsg rsp = (XmlMsg) this.parser.parseResponse(info, 200);
        rsp.device = device;
        rsp.faultNo = StatusParser.parseStatus(rsp);
        RspCode rspCode = RspCode.fromCode(rsp.faultNo);
        // A fault number that RspCode does not know gives null and is dropped without dispatch.
        if (rspCode != null) {
            HandlerFactory.getInstance().getHandler(rspCode.level, rsp.device.devApiType).onParsed
                    (rsp.device, rspCode, null);
        }

    }


    public void stop() {
        stopped = true;
        this.thread.interrupt();
    }

    /**
     * Returns false only when a socket option fails, and then no thread starts; true means the
     * thread started, not that the connection worked, which the callback reports later.
     */
    public boolean start(Device device, MailCallback callback) {
        boolean result = true;
        this.device = device;
        this.callback = callback;
        this.socket = new Socket();
        try {
            this.socket.setSendBufferSize(16384);
            this.socket.setReceiveBufferSize(16384);
            this.socket.setSoTimeout(0);
            this.socket.setTcpNoDelay(false);
            this.socket.setKeepAlive(true);
        } catch (Exception e) {
            Logger.error("NvtShakeHandler", e);
            return false;
        }
        thread = new Thread(new MailReadRunnable(this), "nvt_mail");
        thread.start();
        return result;
    }
}
