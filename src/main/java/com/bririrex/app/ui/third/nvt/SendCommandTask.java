/*
 * Dispatches message 264452 with the device info on a background thread. refreshModeIcon starts
 * this task whenever batteryStatus is 4.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

class SendCommandTask extends AsyncTask<Object, Void, Boolean> {
    final NvtLiveMediaController owner;

    SendCommandTask(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    protected Boolean doInBackground(Object... args) {
        SdkManager.getInstance().dataManager.dispatchMessage(264452, owner.deviceInfo);
        return true;
    }
}
