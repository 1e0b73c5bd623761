/*
 * TimerTask whose run happens on the Timer thread; it posts LivePlayerTimeoutRunnable to the
 * activity's uiHandler so that the view check and finish run on that handler's thread.
 */
package com.bririrex.app.ui.activity;

import java.util.TimerTask;

class LivePlayerTimeoutTask extends TimerTask {
	final LivePlayerActivity activity;
	
	LivePlayerTimeoutTask(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.uiHandler.post(new LivePlayerTimeoutRunnable(this));
	}
}
