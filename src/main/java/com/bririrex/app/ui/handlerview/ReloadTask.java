/*
 * Runnable that updates the lock visibility first and then refreshes the view's lists.
 */
package com.bririrex.app.ui.handlerview;

class ReloadTask implements Runnable {

	final VideoDownLockView view;

	ReloadTask(VideoDownLockView videodownlockview) {
		view = videodownlockview;
	}

	@Override
	public void run() {
		view.updateLockVisibility();
		view.refreshLists();
	}
}
