/*
 * Background thread that queries the lock list for the current device, then posts a
 * RefreshRunnable to the view's handler to redraw the lists. Any exception is only logged, and no
 * refresh is posted.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.utils.Logger;

class LoadThread extends Thread {

	final VideoDownLockView view;

	LoadThread(VideoDownLockView videodownlockview, String threadName) {
		super(threadName);
		view = videodownlockview;
	}

	@Override
	public void run() {
		try {
			view.lockManager.queryVideoLockList(view.cameraManager.getCurrentDevice());
			view.handler.post(new RefreshRunnable(this));
		} catch (Exception e) {
			Logger.error("VideoDownLockView", e);
		}
	}
}
