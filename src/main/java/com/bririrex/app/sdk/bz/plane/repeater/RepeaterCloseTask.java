/*
 * Ends a RepeaterTcpThread session from another thread: it always clears the running flag, and
 * only on the first run does it set stopped, close the socket, discard queued commands and
 * interrupt the thread.
 */
package com.bririrex.app.sdk.bz.plane.repeater;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

class RepeaterCloseTask implements Runnable {

    final RepeaterTcpThread owner;

    RepeaterCloseTask(RepeaterTcpThread ownerTcpHandler) {
        this.owner = ownerTcpHandler;
    }

    @Override
    public void run() {
        owner.running = false;
        if (owner.stopped) {
            return;
        }
        Logger.debug("RepeaterTcpHandler", "done");
        owner.stopped = true;
        if (owner.socket != null && !owner.socket.isClosed()) {
            Logger.debug("RepeaterTcpHandler", "TCP send socket is closed.");
            IoUtils.close(owner.socket);
        }
        owner.sendQueue.clear();
        owner.interrupt();
    }

}
