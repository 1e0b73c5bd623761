/*
 * Body of the receiver thread. It connects the receiver's socket to port 3333 of the device
 * address, passes each chunk it reads to handleData, and on exit closes the stream and socket and
 * reports 0 or -1 to the callback. It shares stopped, paused, running and socket with
 * NvtMailReceiver.
 */
package com.bririrex.app.ui.third.nvt;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

class MailReadRunnable implements Runnable {

    final NvtMailReceiver owner;
    /** 网络输入流 */
    private InputStream input;

    MailReadRunnable(NvtMailReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.stopped = false;
        this.owner.running = true;
        byte[] inBuff = new byte[2048];

        try {
            // connect blocks for up to 20000 ms; a failure there skips the loop and ends in the
            // finally block with -1, unless stop was called.
            InetSocketAddress socketAddress = new InetSocketAddress(owner.device.ipAddress, 3333);
            owner.socket.connect(socketAddress, 20000);
            Logger.debug("NvtShakeHandler", "start nvt mail from:" + owner.device.ipAddress);
            this.input = owner.socket.getInputStream();

            while (true) {
                if (this.owner.stopped) {
                    Logger.debug("NvtShakeHandler", "nvt mail thread is stoped");
                    break;
                }

                if (this.owner.paused) {
                    // Waits on this runnable's monitor until notified; an interrupt from stop
                    // throws here, and the finally block then reports 0 because stopped is true.
                    synchronized (this) {
                        this.wait();
                        continue;
                    }
                }

                // Reads at most 2048 bytes; numBytes is passed on so handleData uses only the
                // filled part of the reused buffer.
                int numBytes = this.input.read(inBuff, 0, inBuff.length);
                if (-1 == numBytes) {
                    Logger.debug("NvtShakeHandler", "pear socket closed exception.");
                    break;
                }
                this.owner.handleData(inBuff, numBytes);
            }
        } catch (Exception e) {
            Logger.error("NvtShakeHandler", e);
        } finally {
            this.owner.running = false;
            IoUtils.closeQuietly(this.input);
            if (this.owner.socket != null) {
                try {
                    this.owner.socket.close();
                    this.owner.socket = null;
                } catch (IOException e) {
                    Logger.error("NvtShakeHandler", e);
                }
            }
            if (this.owner.stopped) {
                this.owner.callback.onResult(0);
            } else {
                this.owner.callback.onResult(-1);
            }
        }
    }
}
