package com.bririrex.app.ui.third.nvt;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Takes a device snapshot (PlaybackManager.captureSnapshot) in the background with the player
 * stopped; the photo path comes back through ResultMessageCallback. Playback restarts only if
 * the screen is still resumed and not finishing.
 */
class ApplySettingsTask extends AsyncTask<Object, String, Response> {
    final NvtLiveMediaController owner;

    ApplySettingsTask(NvtLiveMediaController enclosing) {
        owner = enclosing;
    }

    protected Response doInBackground(Object... args) {
        owner.player.stop();
        Response response = SdkManager.getInstance().pushManager.captureSnapshot(owner.deviceInfo, new ResultMessageCallback(this));
        // Restarting playback on a finishing or paused screen would reopen a stream nobody is
        // watching.
        if (owner.activity.isResumed() && !owner.activity.isFinishing()) {
            owner.playFile(owner.currentPath, owner.getPlaybackType());
        }
        return response;
    }

    protected void onPostExecute(Response result) {
        if (result != null && result.faultNo != 0) {
            int msgId = R.string.msg_device_setting_failed;
            // Fault -11 gets the SD-card read-only message.
            if (result.faultNo == -11) {
                msgId = R.string.msg_dev_sd_read_only;
            }
            ToastUtil.showShort(msgId);
        }
        owner.menuButton.setEnabled(true);
    }

    protected void onPreExecute() {
        // The menu button stays disabled until onPostExecute re-enables it, which blocks repeated
        // applies.
        owner.menuButton.setEnabled(false);
    }
}
