/*
 * Runnable that tells the album grid adapter its data changed, so the visible cells are rebound.
 */
package com.bririrex.app.ui.activity;

class RefreshThumbsRunnable implements Runnable {

	final AlbumThumbActivity activity;

	RefreshThumbsRunnable(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
};
