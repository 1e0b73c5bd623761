/*
 * Runnable that makes the cameras fragment's adapter redraw its list when run.
 */
package com.bririrex.app.ui.fragment;

class CamerasRefreshRunnable4 implements Runnable {
	final CamerasFragment fragment;

	CamerasRefreshRunnable4(CamerasFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
