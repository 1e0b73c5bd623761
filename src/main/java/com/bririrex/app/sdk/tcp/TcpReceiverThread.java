/*
 * Reads a TCP connection on its own thread, either from a blocking Socket or from a non-blocking
 * SocketChannel driven by a Selector, as chosen at construction. Each chunk that is read goes to
 * the FrameDataListener when one is set; otherwise it is wrapped in a TcpPacket and put on the
 * shared queue. Whatever happens, run closes the stream, socket, selector and channel, then
 * reports an end code to the listener: 0 when the loop ends normally or the peer closes, 4119 for
 * an NIO timeout or lost connection, and 4118 for an exception. running stays true until cleanup
 * and that callback are done.
 */
package com.bririrex.app.sdk.tcp;

import com.bririrex.app.sdk.remote.UdpPacket;
import com.bririrex.app.sdk.transport.FrameDataListener;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

/**
 * 类描述：TCP接收数据线程
 *
 */
public class TcpReceiverThread extends Thread {
    /**
     * Receives packets only when no listener is set; put blocks while the queue is full, which
     * stalls reading.
     */
    protected BlockingQueue<UdpPacket> queue;
    protected Socket socket;
    protected boolean stopped = false;
    protected boolean running = false;
    /**
     * Checked only in blocking mode; while it is true, the loop waits on this thread's monitor.
     */
    protected boolean paused = false;
    private InputStream inputStream;
    private FrameDataListener listener;
    //使用nio标识
    private boolean useNio = true;
    private SocketChannel channel = null;
    private Selector selector = null;

    /**
     * channel must be a SocketChannel when useNio is true and a Socket otherwise; the other field
     * stays null, which buildPacket and run rely on.
     */
    public TcpReceiverThread(String name, boolean useNio, BlockingQueue<UdpPacket> queue,
                             Object channel, FrameDataListener l) {
        super(name);
        this.useNio = useNio;
        if(useNio)
            this.channel = (SocketChannel) channel;
        else
            this.socket = (Socket) channel;
        this.queue = queue;
        this.listener = l;
    }

    /**
     * Uses socket in blocking mode; in NIO mode socket is null, so the channel's socket is used.
     */
    private UdpPacket buildPacket(byte[] data, int bytesRead) {
        Socket socket = this.socket != null ? this.socket : channel.socket();
        Logger.debug("TCPReceiverThread", "[receive data size]:"+bytesRead+",from "+
                socket.getInetAddress().getHostAddress());
        // Address and port are the remote peer's, read from the connected socket at packet time.
        return new TcpPacket(data, bytesRead, socket.getInetAddress(), socket.getPort());
    }

    private int receiveBlocking() throws IOException, InterruptedException {
        int error = 0;
        // Kept in a field so that run can close it.
        inputStream = socket.getInputStream();
        // One 32 KB buffer is reused for every read, so a listener may treat only the first
        // bytesRead bytes as valid, and the array is overwritten by the next read.
        byte[] data = new byte[32768];
        int bytesRead;
        Logger.debug("TCPReceiverThread", "start receive data from:"+socket.getInetAddress().getHostAddress());
        while(!stopped) {
            // An interrupt from stopReceiving makes wait throw, which run reports as 4118.
            if(paused) {
                synchronized (this) {
                    wait();
                }
            } else {
                // A blocking socket read is not woken by an interrupt, so stopped is seen only
                // after this read returns.
                bytesRead = inputStream.read(data, 0, data.length);
                // -1 means the peer closed its side; this is reported as code 0, the same as a
                // normal stop.
                if(-1 == bytesRead) {
                    error = 0;
                    Logger.debug("TCPReceiverThread", "pear socket closed exception.");
                    return error;
                }

                if(listener != null)
                    listener.onFrameData(data, bytesRead);
                else {
                    queue.put(buildPacket(data, bytesRead));
                    Logger.debug("TCPReceiverThread", "rspQueue size:" + queue.size()+",data num: "+bytesRead);
                }
            }
        }
        Logger.debug("TCPReceiverThread", "TCPReceiverThread is stoped");
        return error;
    }

    private int receiveNio() throws IOException {
        int error = 0;
        // The ByteBuffer receives from the channel and is then copied into data, an array reused
        // across reads as in blocking mode.
        ByteBuffer buffer = ByteBuffer.allocate(32768);
        byte[] data = new byte[32768];
        int bytesRead;
        Logger.debug("TCPReceiverThread", "start receive data with nio.");
        if(selector == null)
            selector = Selector.open();
        // Registers for connect unless already connected; once the connection finishes, the key is
        // re-registered for reads.
        channel.register(selector, channel.isConnected() ? SelectionKey.OP_READ : SelectionKey.OP_CONNECT);
        // 超过40秒无数据提示错误
        long lastReadTime = System.currentTimeMillis();
        long lastSelectTime = lastReadTime;
        // 40000 ms bounds both the gap between selects that return ready keys and the gap between
        // non-empty reads.
        int outTime = 40000;
        while(!stopped) {
            // select waits at most 10 ms, so stopped is rechecked about every 10 ms; for example,
            // if the last ready key came at t=0 and none has arrived by t=40001 ms, the loop
            // breaks with 4119.
            if(selector.select(10)<=0) {
                if((System.currentTimeMillis()-lastSelectTime)>outTime) {
                    error = 4119;
                    break;
                }
                continue;
            }
            Set<SelectionKey> readys = selector.selectedKeys();
            // Reset on any ready key, connect or read, so readable events that deliver zero bytes
            // still hold off this timeout; only lastReadTime catches those.
            lastSelectTime = System.currentTimeMillis();
            Iterator<SelectionKey> i = readys.iterator();
            while (i.hasNext()) {
                SelectionKey sk = i.next();
                // The key must be removed, because a selector never clears its selected set and
                // would report the key again.
                i.remove();
                if (sk.isConnectable()) {
                    SocketChannel sc = (SocketChannel) sk.channel();
                    // Completes the connection begun by a non-blocking connect, then switches the
                    // registration to OP_READ.
                    if (sc.isConnectionPending())
                        sc.finishConnect();
                    sc.register(selector, SelectionKey.OP_READ);
                    Logger.debug("TCPReceiverThread", "start receive data with nio connected.");
                    continue;
                }
                if (sk.isReadable()) {
                    SocketChannel sc = (SocketChannel) sk.channel();
                    buffer.clear();
                    // A readable key on an unconnected channel ends the loop with 4119 without
                    // attempting a read.
                    if(!sc.isConnected()) {
                        return 4119;
                    }
                    try {
                        bytesRead = sc.read(buffer);
                        // A read of zero bytes is ignored until 40 s have passed since
                        // the last data, then ends with 4119; end of stream ends with 4119 at
                        // once.
                        if(bytesRead < 0)
                            return 4119;
                        if(bytesRead <= 0) {
                            long time = (System.currentTimeMillis()-lastReadTime);
                            if(time <= outTime)
                                continue;
                            return 4119;
                        }
                        lastReadTime = System.currentTimeMillis();
                        // flip sets the limit to the bytes just read, so get copies exactly
                        // bytesRead bytes into data.
                        buffer.flip();
                        buffer.get(data, 0, bytesRead);
                        if(listener != null) {
                            System.currentTimeMillis();
                            listener.onFrameData(data, bytesRead);
                        } else {
                            queue.put(buildPacket(data, bytesRead));
                            Logger.debug("TCPReceiverThread", "rspQueue size:" + queue.size()+",data num: "+bytesRead);
                        }
                    } catch (IOException e) {
                        // I/O errors propagate to run and become 4118; other exceptions, such as
                        // an interrupt during queue.put, are logged and the loop continues.
                        throw e;
                    } catch (Exception e) {
                        Logger.warn("TCPReceiverThread", e.getMessage());
                    }
                }
            }
        }
        return error;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns at once; callers poll isRunning to learn that cleanup has finished. In NIO mode the
     * interrupt wakes select, and the loop exits at its next stopped check.
     */
    public void stopReceiving() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        stopped = false;
        // running becomes true only here, which TcpTransportLayer.start polls for.
        running = true;
        int code = 0;
        try {
            if(useNio)
                code = receiveNio();
            else
                code = receiveBlocking();
        } catch (Exception e) {
            code = 4118;
            Logger.error("TCPReceiverThread", e);
        } finally {
            // Cleanup runs on every exit path; each close failure is only logged, so later
            // resources are still closed, and fields are nulled so that no second close is
            // attempted.
            IoUtils.closeQuietly(inputStream);
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    Logger.error("TCPReceiverThread", e);
                }
            }

            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    Logger.error("TCPReceiverThread", e);
                }
                selector = null;
            }

            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    Logger.error("TCPReceiverThread", e);
                }
                channel = null;
            }
            // The end callback runs before running is cleared, so a caller polling isRunning sees
            // the thread as running until the listener has been given the end code.
            listener.onReceiveEnd(code);
            running = false;
        }
    }
}
