/*
 * Toggles the device's video recording in the background by asking liveInfo for 0 when recording
 * runs and 1 when it does not. Before the task starts, onOsdLocked gets the opposite of the
 * running flag; after it ends, onOsdLocked gets the flag again, whatever fault number came back.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

class ToggleFlagTask extends AsyncTask {
    final LiveMediaController owner;

    ToggleFlagTask(LiveMediaController controller) {
        this.owner = controller;
    }

    protected Integer runToggle(Object... objArr) {
        return owner.liveInfo.setVideoRecord(owner.deviceInfo, owner.deviceInfo.recordInfo.running ? 0 : 1).faultNo;
    }

    protected void applyToggle(Integer val) {
        owner.onOsdLocked(owner.deviceInfo.recordInfo.running);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runToggle(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyToggle((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        owner.onOsdLocked(!owner.deviceInfo.recordInfo.running);
    }
}
