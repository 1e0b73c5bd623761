/*
 * LoadThread posts this after the lock-list query so refreshLists runs on the handler's thread.
 */
package com.bririrex.app.ui.handlerview;

class RefreshRunnable implements Runnable {

	final LoadThread thread;

	RefreshRunnable(LoadThread loadthread) {
		thread = loadthread;
	}

	@Override
	public void run() {
		thread.view.refreshLists();
	}
}
