/*
 * Runs one TCP session with the repeater on its own thread. Each loop pass first writes one queued
 * command from sendCmd, if any, then reads reply bytes up to a "#$" end marker or end of stream
 * and passes the text to RepeatMsgHandler for parsing and handling. Socket timeouts are tolerated
 * for a while, other read errors reconnect at once, and any send error ends the session. The
 * running and stopped flags are shared with RepeaterCloseTask, which closeSocketAsync runs on a
 * new thread whenever the session must end.
 */
package com.bririrex.app.sdk.bz.plane.repeater;

import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.control.PlaneRequest;
import com.bririrex.app.sdk.business.plane.handler.RepeatMsgHandler;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

/**
 * TCP 消息处理
 */
public class RepeaterTcpThread extends Thread {
    /** The repeater's address; the system property repeater.host points it elsewhere. */
    public static final String HOST = System.getProperty("repeater.host", "192.168.42.100");


    protected Socket socket;
    /**
     * Set by RepeaterCloseTask or by a fatal error in run; the loop checks it before each pass.
     */
    protected boolean stopped = false;
    /**
     * True while run is active; cleared on exit and by any close task.
     */
    protected boolean running = false;
    /**
     * A DelayQueue hands out a request only after its delay expires; sendCmd fills it and
     * RepeaterCloseTask clears it.
     */
    DelayQueue<PlaneRequest> sendQueue = new DelayQueue<PlaneRequest>();

    public RepeaterTcpThread(String name) {
        super(name);
    }

    /**
     * Set to 1 by every read error and back to 0 on reconnect; while it is 1, lastTimeoutMillis
     * holds the time of the first timeout since then.
     */
    private int errorCount = 0;
    private long lastTimeoutMillis = 0;
    /**
     * Consecutive empty replies; reset by any reply with text and at the start of run.
     */
    private int failCount = 0;

    /**
     * Connects only when there is no open socket, using a 30 second read timeout, no Nagle delay,
     * a 200 second linger on close and keep-alive. A failed connect starts an async close, and the
     * socket left null or closed ends run's loop.
     */
    private void initSocket(String ip, int port) {
        try {
            if (socket == null || socket.isClosed()) {
                Logger.info("RepeaterTcpHandler", "--------initTcpSocket-----ip = " + ip);
                socket = new Socket(ip, port);
                socket.setSoTimeout(1000 * 30);
                socket.setTcpNoDelay(true);
                socket.setSoLinger(true, 200);
                socket.setKeepAlive(true);
            }
        } catch (IOException e) {
            closeSocketAsync();
            Logger.error("RepeaterTcpHandler", e);
        }
    }

    /**
     * Only queues the command text built by RepeatMsgHandler; run writes it on a later loop pass,
     * so the caller waits for neither delivery nor a reply.
     */
    public void sendCmd(PlaneCommand cmd, Object param) {
        Logger.info("RepeaterTcpHandler", "sendCmd " + cmd.name());
        PlaneRequest request = new PlaneRequest(null);
        request.body = RepeatMsgHandler.buildCommand(cmd, param);
        sendQueue.add(request);
    }

    public boolean isRunning() {
        return running;
    }

    public void closeSocketAsync() {
        new Thread(new RepeaterCloseTask(this), "thrad_close_repeat_socet").start();
    }

    @Override
    public void run() {
        try {
            running = true;
            stopped = false;
            failCount = 0;

            initSocket(HOST, 1234);
            // Reused for every read; each chunk is decoded with the platform default charset.
            byte[] data = new byte[1024];
            while (!stopped && socket != null && !socket.isClosed()) {
                // 发送出错时停止线程
                if (sendQueue.size() > 0) {
                    // Waits at most one second for a request whose delay has expired.
                    PlaneRequest req = sendQueue.poll(1, TimeUnit.SECONDS);
                    String msg = req.body;
                    Logger.info("RepeaterTcpHandler", "send  msg start : " + msg);
                    OutputStream out = socket.getOutputStream();
                    out.write(req.getBytes());
                    // 将流里未写出的数据写出
                    out.flush();
                    Logger.debug("RepeaterTcpHandler", "send msg end,size : " + req.getBytes().length);
                }
                try {
                    // 读取服务器返回的数据
                    InputStream in = socket.getInputStream();
                    StringBuilder stringBuilder = new StringBuilder();
                    int count = 0;
                    int endTagIdx;
                    // Reads until end of stream or a chunk containing "#$"; the marker and any
                    // text after it in that chunk are dropped.
                    while ((count = in.read(data)) != -1) {
                        String content = new String(data, 0, count);
                        endTagIdx = content.indexOf("#$");
                        if (endTagIdx != -1) {
                            content = (String) content.subSequence(0, endTagIdx);
                            stringBuilder.append(content);
                            break;
                        }
                        stringBuilder.append(content);
                    }
                    Logger.info("RepeaterTcpHandler", "=============receive TCP data=============:" + stringBuilder.toString());
                    // An empty reply adds to failCount; the 11th in a row starts a close, and any
                    // reply with text resets the count.
                    if (StringUtils.isEmpty(stringBuilder.toString())) {
                        failCount++;
                        if(failCount>10){
                            // 关闭socket
                            closeSocketAsync();
                        }
                    }else{
                        failCount = 0;
                    }
                    PlaneMessage info = RepeatMsgHandler.parseMessage(stringBuilder.toString());
                    RepeatMsgHandler.handle(info);

                } catch (Exception e) {
                    // Timeouts are absorbed until one arrives more than 15 seconds after the first
                    // recorded timeout; other errors always ask for a reconnect. Example: a
                    // timeout at 0 s records the time, and with the 30 second read timeout the
                    // next one comes at 30 s or later, 30 > 15, so the socket is rebuilt.
                    boolean needReinit;
                    if (e instanceof SocketTimeoutException) {
                        if (errorCount <= 0) {
                            needReinit = false;
                            lastTimeoutMillis = System.currentTimeMillis();
                        } else {
                            needReinit = ((System.currentTimeMillis() - lastTimeoutMillis) > (1000 * 15));
                        }
                    } else {
                        // 需要重新初始化
                        needReinit = true;
                    }
                    errorCount = 1;
                    Logger.d("RepeaterTcpHandler", "tcp socket writ/read Exception");
                    Logger.debugException("RepeaterTcpHandler", e);
                    // A reconnect skips the notify and pause below; if initSocket fails, the loop
                    // condition ends the session.
                    if (!stopped && needReinit) {
                        errorCount = 0;
                        // 需要重新初始化
                        Logger.d("RepeaterTcpHandler", "TCP send socket is closed do reinit.");
                        IoUtils.close(socket);
                        initSocket(HOST, 1234);
                        continue;
                    }
                }
                synchronized (this) {
                    notifyAll();
                }
                Thread.sleep(1);
            }
        } catch (Exception e) {
            // Reached by send errors, which sit outside the inner try, and by interrupts from
            // RepeaterCloseTask during poll or sleep.
            stopped = true;
            Logger.error("RepeaterTcpHandler", e);
        } finally {
            // Every exit clears running and starts a close task; if stopped was already set, that
            // task only clears running again.
            running = false;
            closeSocketAsync();
        }
    }

}
