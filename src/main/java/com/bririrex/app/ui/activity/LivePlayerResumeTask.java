/*
 * Restarts live playback after the device's Wi-Fi connection returns. It is started by
 * LivePlayerWifiListener, which sets isResumePlaying before running it. The device is switched to
 * live or movie mode in the background, and the result handler starts playback or closes the
 * screen.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.playback.manager.PlaybackMode;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.connect.ToastUtil;

class LivePlayerResumeTask extends AsyncTask<Object, Void, Boolean> {

	final LivePlayerWifiListener wifiListener;
	/**
	 * The device reported by the Wi-Fi callback; it is used in place of the activity's own device.
	 */
	final Device camera;
	
	LivePlayerResumeTask(LivePlayerWifiListener wifiListener, Device camera) {
		this.wifiListener = wifiListener;
		this.camera = camera;
	}

	protected Boolean resumeLive(Object... params) {
		// A paused activity skips all device commands and returns false.
		if(wifiListener.activity.paused) {
			return false;
		}
		// Devices with devApiType 1 are authorized and activated before switching the Novatek
		// play mode to 1 (movie); all other devices switch the stream to live.
		if(camera.devApiType == 1) {
			SdkManager.getInstance().dataManager.authorizeDevice(camera);
	        SdkManager.getInstance().dataManager.activateDevice(camera, false);
			return SdkManager.getInstance().pushManager.switchPlayMode(camera, 1);
		} else {
			return SdkManager.getInstance().pushManager.switchLiveOrPlayback(camera, 1, "");
		}
	}
	
	protected void onResumeResult(Boolean result) {
		// Unlike the handler in LivePlayerLoginTask, this early return leaves isResumePlaying set
		// to true.
		if(wifiListener.activity.paused) {
			return;
		}
		// On success the stream at mediaPath is played from position 0 in live mode; on failure a
		// toast is shown and the screen closes.
		if(result) {
			wifiListener.activity.mediaCtrl.playFile(wifiListener.activity.mediaPath, 0);
			wifiListener.activity.mediaCtrl.setPlaybackMode(PlaybackMode.live, false);
		} else {
			ToastUtil.showShort(R.string.device_connect_onfail);
			wifiListener.activity.finish();
		}
		// Clearing the flag lets the next device connection start a new resume.
		wifiListener.activity.isResumePlaying = false;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return resumeLive(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onResumeResult(result);
	}
}
