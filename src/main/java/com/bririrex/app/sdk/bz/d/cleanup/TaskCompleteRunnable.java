package com.bririrex.app.sdk.bz.d.cleanup;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.sdk.config.listener.ConfigListener;
import com.bririrex.app.sdk.device.info.Device;

import java.util.Iterator;

class TaskCompleteRunnable implements Runnable {
    final DeviceManager owner;
    final Device task;
    TaskCompleteRunnable(DeviceManager deviceManager, Device device) {
        this.owner = deviceManager;
        this.task = device;
    }


    @Override
    public void run () {
        // The device is marked as the last login in deviceStore before logon info is sent; the
        // cached playback list is dropped and queried again from this device.
        this.owner.deviceStore.markLastLogin (this.task);
        SdkManager.getInstance().pushManager.clearCache ();
        this.owner.sendLogonInfo (this.task);
        SdkManager.getInstance().pushManager.queryPlaybackFiles (this.task);
        this.owner.syncRecordStatus (this.task);
        // Track info is queried only for devices that ProductCatalog does not report as a new
        // model.
        if (!ProductCatalog.isNewModel(this.task)) {
            this.owner.queryTrackInfo (this.task);
        }
        synchronized (this) {
            // Listeners get onConfigClear only while the device is still connected; the lock is on
            // this runnable, not on the listener list.
            if (this.task.isConnected) {
                Iterator iterator = this.owner.listeners.iterator();
                while (iterator.hasNext()) {
                    ((ConfigListener) iterator.next ()).onConfigClear (this.task);
                }
            }
        }
    }
}
