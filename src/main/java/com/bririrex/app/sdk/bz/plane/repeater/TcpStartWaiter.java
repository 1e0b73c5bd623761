package com.bririrex.app.sdk.bz.plane.repeater;

// Waits briefly for the send thread to come up, then marks the transport as started.
class TcpStartWaiter extends Thread {
    final TcpTransport transport;

    TcpStartWaiter(TcpTransport transport) {
        this.transport = transport;
    }

    @Override
    public void run() {
        try {
            // Polls up to five times at 50 ms each; started is set even if the thread never
            // reports running.
            while (!this.transport.sendThread.isRunning() && this.transport.startState <= 4) {
                ++this.transport.startState;
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
        }

        this.transport.started = true;
    }
}
