/*
 * Runnable that sets the activity's audio mode; audio is turned on only when value is a Boolean
 * true, and null turns it off.
 */
package com.bririrex.app.ui.activity;

class LivePlayerToggleRunnable implements Runnable {
	final LivePlayerActivity activity;
	final Object value;
	
	LivePlayerToggleRunnable(LivePlayerActivity activity, Object value) {
		this.activity = activity;
		this.value = value;
	}
	
	@Override
	public void run() {
		activity.setAudioMode((value != null && (Boolean)value));
	}
}
