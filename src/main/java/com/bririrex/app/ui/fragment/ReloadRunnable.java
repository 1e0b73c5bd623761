/*
 * Posted by the fragment's message handler. It reloads through loadFiles(false), which only queues
 * the full background load.
 */
package com.bririrex.app.ui.fragment;

class ReloadRunnable implements Runnable {
	final PlaneAlbumFragment fragment;

	ReloadRunnable(PlaneAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void run() {
		fragment.loadFiles(false);
	}
}
