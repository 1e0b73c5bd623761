package com.bririrex.app.ui.activity;

class LivePlayerMessageRunnable implements Runnable {
	final LivePlayerActivity activity;
	final Object message;
	
	LivePlayerMessageRunnable(LivePlayerActivity activity, Object message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		// message must be a String or null.
		activity.showSnapshot((String)message);
	}
}
