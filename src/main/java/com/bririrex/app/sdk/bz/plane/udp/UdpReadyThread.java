/*
 * Waits in 50 ms steps until both worker threads of the owning UdpTransport report running, giving
 * up after three waits when started with the counter at 1, then sets started either way.
 */
package com.bririrex.app.sdk.bz.plane.udp;

/**
 * 等待收发线程启动后标记为已启动
 */
class UdpReadyThread extends Thread {

    final UdpTransport    owner;

    UdpReadyThread(UdpTransport owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!(owner.receiverThread.isRunning() && owner.senderThread.isRunning())) {
            if (owner.readyCounter > 3) {
                break;
            }
            try {
                ++owner.readyCounter;
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }

        owner.started = true;
    }
}
