/*
 * Forwards a device snapshot result to the controller's uiHandler as a message whose what is 8194
 * and whose obj is the result data.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.sdk.utils.Callback;

class SnapshotResultHandler implements Callback {

    final SnapshotTask task;

    SnapshotResultHandler(SnapshotTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object data) {
        Message msg = Message.obtain();
        msg.what = 8194;
        msg.obj = data;
        task.owner.uiHandler.sendMessage(msg);
    }
}
