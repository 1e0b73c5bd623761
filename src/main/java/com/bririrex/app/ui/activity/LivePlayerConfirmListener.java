/*
 * Handles the answer to the live player's confirm dialog. On a confirmed answer it turns off
 * auto-reconnect on the PlaneDevice, initialises the plane manager, dispatches message 1114119,
 * and starts a LivePlayerStartTask that restarts live video on the given surface.
 */
package com.bririrex.app.ui.activity;

import android.view.SurfaceView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneDevice;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.ConfirmListener;

class LivePlayerConfirmListener implements ConfirmListener {

	final LivePlayerActivity activity;
	/**
	 * Surface handed to the player when LivePlayerStartTask restarts playback; null keeps the
	 * current surface.
	 */
	final SurfaceView surfaceView;

	LivePlayerConfirmListener(LivePlayerActivity activity, SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onConfirm(Object data, boolean fromUser) {
		if (!activity.paused) {
			// data must be a non-null Boolean; unboxing null would throw a NullPointerException.
			boolean confirm = (Boolean) data;
			if (confirm) {
				((PlaneDevice) activity.device).track.autoReconnect = false;
				SdkManager.getInstance().planeManager.initialize();
				SdkManager.getInstance().planeManager.dispatchMessage(1114119, null);
				SystemUtils.executeTask(new LivePlayerStartTask(this));
			}
		}
		// Always returns true, whether the dialog was confirmed or declined and even while the
		// activity is paused.
		return true;
	}
}
