/*
 * Listens for Wi-Fi events during live play and restarts the stream when the camera reconnects. A
 * resume runs only when the player is idle or ended and no resume is already running. The check of
 * isResumePlaying and its setting both happen under resumeLock, and LivePlayerResumeTask clears
 * the flag when it finishes.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.i.status.NetworkStatus;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.sdk.network.WifiStateListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.ui.player.PlayerState;

class LivePlayerWifiListener implements WifiStateListener {
	
	final LivePlayerActivity activity;
	
	LivePlayerWifiListener(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onInternetConnected(NetworkStatus netStatus) {
    }

	@Override
	public void onDeviceConnected(Device camera) {
		// Events are ignored while paused or when the camera is missing or not connected.
		if(activity.paused || camera == null || !camera.isConnected) {
			return;
		} else if (camera instanceof PlaneDevice){
			Logger.info("LivePlayerActivity", "lgqtest onCameraWifiConnected");
		}
		//尝试重连
		synchronized(activity.resumeLock) {
			// A resume already in progress blocks a second one.
			if(activity.isResumePlaying) {
				Logger.info("LivePlayerActivity", "isResumePlaying:"+activity.isResumePlaying);
				return;
			}
			// A player in any state other than idle or ended is treated as still playing, so no
			// resume is started.
			if(activity.playerLib.getState() != PlayerState.PLAYER_IDLE 
					&& activity.playerLib.getState() != PlayerState.PLAYER_END) {
				return;
			}
			Logger.info("LivePlayerActivity", "network resume play to live.");
            // The flag is set before the task starts, still inside the lock, so a concurrent
            // callback sees it.
            activity.isResumePlaying = true;
			SystemUtils.executeTask(new LivePlayerResumeTask(this, camera));
		}
	}
	
	@Override
	public void onWifiDisconnected(boolean connecting) {
		// A disconnect is only logged; playback is not stopped here.
		Logger.info("LivePlayerActivity", "lgqtest onCameraWifiDisconnected");
	}
 }
