/*
 * Background thread that refreshes a device's playback thumbnails from a grouped file list.
 */
package com.bririrex.app.sdk.bz.live.handler;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.remote.Response;

import java.util.List;

class PlaybackThumbThread extends Thread {
	final LiveMsgHelper outer;
	final Response request;
	final List files;

	PlaybackThumbThread(LiveMsgHelper outer, String s, Response request, List files) {
		super(s);
		this.outer = outer;
		this.request = request;
		this.files = files;
	}

	@Override
	public void run() {
		// Marks the push manager state as updating before the thumbnail refresh starts.
		SdkManager.getInstance().pushManager.state.updating = true;
		SdkManager.getInstance().pushManager.state.updateThumbs(request.device, files);
	}
}
