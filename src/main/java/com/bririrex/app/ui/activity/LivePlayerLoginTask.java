/*
 * Switches the current device into live mode in the background, then starts live playback or
 * closes the screen on failure. isResumePlaying is cleared on every path of the result handler.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;

class LivePlayerLoginTask extends AsyncTask<Object, Void, Boolean> {

	final LivePlayerActivity activity;
	
	LivePlayerLoginTask(LivePlayerActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false at once when paused, so no device commands are sent.
	 */
	protected Boolean login(Object... params) {
		if(activity.paused) {
			return false;
		}
		// Devices with devApiType 1 are authorised and activated, then switched with
		// switchPlayMode; all others switch through switchLiveOrPlayback with an empty third
		// argument.
		if(activity.device.devApiType == 1) {
			SdkManager.getInstance().dataManager.authorizeDevice(activity.device);
            SdkManager.getInstance().dataManager.activateDevice(activity.device, false);
			return SdkManager.getInstance().pushManager.switchPlayMode(activity.device, 1);
		} else {
			return SdkManager.getInstance().pushManager.switchLiveOrPlayback(activity.device, 1, "");
		}
	}
	
	protected void onLoginResult(Boolean result) {
		// When paused, the result is ignored, but the flag at the end is still cleared.
		if(activity.paused) {
		} else if(result) {
			// Plays mediaPath from position 0, then marks playback as live.
			activity.mediaCtrl.playFile(activity.mediaPath, 0);
			activity.mediaCtrl.setPlaybackMode(PlaybackMode.live, false);
		} else {
			ToastUtil.showShort(R.string.device_connect_onfail);
			activity.finish();
		}
		// Clearing this flag allows a later resume attempt to start.
		activity.isResumePlaying = false;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return login(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onLoginResult(result);
	}
}
