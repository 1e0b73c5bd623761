/*
 * Runs on the thread that SlideAboutHandler starts after an upload. It stores the current device
 * in the device store, then re-enables the handshakes the handler paused.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.service.ShakeHandsService;

class SlideAboutUploadDoneRunnable implements Runnable {
	final SlideAboutHandler handler;

	SlideAboutUploadDoneRunnable(SlideAboutHandler handler) {
		this.handler = handler;
	}

	public void run() {
		SdkManager.getInstance().dataManager.deviceStore.updateDevice(handler.activity.currentDevice);
		// 允许HB
		ShakeHandsService.setHandshakeEnabled(true);
	}

}
