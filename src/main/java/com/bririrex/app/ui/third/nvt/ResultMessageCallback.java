/*
 * Forwards the snapshot result from ApplySettingsTask to the controller's uiHandler as message
 * 8194, with the data in obj.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Message;

import com.bririrex.app.sdk.utils.Callback;

class ResultMessageCallback implements Callback {
    final ApplySettingsTask task;

    ResultMessageCallback(ApplySettingsTask task) {
        this.task = task;
    }

    public void onResult(Object data) {
        // When there is no handler, the result is dropped.
        if (this.task.owner.uiHandler != null) {
            Message message = this.task.owner.uiHandler.obtainMessage();
            message.what = 8194;
            message.obj = data;
            this.task.owner.uiHandler.sendMessage(message);
        }
    }
}
