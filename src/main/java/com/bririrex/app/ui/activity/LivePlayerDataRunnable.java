/*
 * Runnable that hands the given data to the player frame as a Counter; null is passed on as null.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.location.model.Counter;

class LivePlayerDataRunnable implements Runnable{
	final LivePlayerActivity activity;
	final Object data;
	
	LivePlayerDataRunnable(LivePlayerActivity activity, Object data) {
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public void run() {
		// Any non-null data must be a Counter, or the cast fails.
		activity.playerFrame.setCounter(data == null ? null : (Counter)data);
	}
}
