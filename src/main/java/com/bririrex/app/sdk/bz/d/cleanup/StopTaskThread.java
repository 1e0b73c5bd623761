/*
 * Runs authenticateDevice for one device on its own named thread with arguments 0 and false,
 * passing the inverse of the restart flag as the last argument.
 */
package com.bririrex.app.sdk.bz.d.cleanup;

import com.bririrex.app.sdk.device.info.Device;

class StopTaskThread extends Thread {
    final DeviceManager owner;
    final Device task;
    final boolean restart;
    StopTaskThread(DeviceManager deviceManager, String s, Device device, boolean z) {
        super(s);
        this.owner = deviceManager;
        this.task = device;
        this.restart = z;
    }


    @Override
    public void run() {
        this.owner.authenticateDevice(this.task, 0, false, !this.restart);
    }
}
