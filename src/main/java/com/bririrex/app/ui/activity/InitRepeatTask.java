/*
 * Starts the plane manager's repeater, but only when the current plane info reports a USB share;
 * otherwise it does nothing.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;

class InitRepeatTask implements Runnable{
    final MainActivity activity;


    InitRepeatTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(SdkManager.getInstance().planeManager.planeInfo.isUsbShare){
            Logger.debug("MainActivity","initRepeat");
            SdkManager.getInstance().planeManager.startRepeater();
        }
    }
}
