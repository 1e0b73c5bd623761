/*
 * Switches the device to live in the background, then restarts the player against the device's
 * live URL on the surface held by the confirm listener. It is started from
 * LivePlayerConfirmListener after the user confirms.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.player.PlayerState;
import com.bririrex.app.ui.player.TcpPlayerException;
import com.bririrex.app.sdk.utils.Logger;

class LivePlayerStartTask extends AsyncTask<Object, Void, Boolean> {

	final LivePlayerConfirmListener listener;

	LivePlayerStartTask(LivePlayerConfirmListener listener) {
		this.listener = listener;
	}

	protected Boolean loginDevice(Object... params) {
		return SdkManager.getInstance().pushManager.switchLiveOrPlayback(listener.activity.device, 1, "");
	}

	/**
	 * The Boolean from the switch is not checked; the player is restarted whenever playerLib
	 * exists.
	 */
	protected void onPlayerReady(Boolean result) {
		if (listener.activity.playerLib != null) {
			// Stops any current stream and sets the playing state before the surface is attached
			// and the URL is opened.
			listener.activity.playerLib.stop();
			listener.activity.playerLib.setState(PlayerState.PLAYER_PLAYING);
			if (listener.surfaceView != null) {
				listener.activity.playerLib.setSurfaceView(listener.surfaceView);
			}
			listener.activity.playerLib.prepareSurface();
			try {
				listener.activity.playerLib.play(listener.activity.device.getLivePlayUrl(), 0);
			} catch (TcpPlayerException e) {
				Logger.error("LivePlayerActivity", e);
			}
			listener.activity.isNeedConnFly = false;
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return loginDevice(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onPlayerReady(result);
	}
}
