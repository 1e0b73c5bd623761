/*
 * Sends one command to the currently connected device on its own thread, without reading any
 * result.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Command;
import com.bririrex.app.sdk.remote.RemoteInvoker;

class SendCommandThread extends Thread {

    Command request;

    public SendCommandThread(Command cmd) {

        this.request = cmd;
    }

    @Override
    public void run() {
        RemoteInvoker.invoke(SdkManager.getInstance().dataManager.getConnectedDevice(), this.request, null);
    }
}
