package com.bririrex.app.ui.activity;

import java.util.TimerTask;

class LivePlayerCheckTimerTask extends TimerTask {
	final LivePlayerActivity activity;
	
	LivePlayerCheckTimerTask(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Wifi scanning stops once either the handler's wifi or the device is connected; otherwise
		// scanning is restarted.
		if(activity.sdkModule.handler.isWifiConnected() || activity.device.isConnected) {
			activity.stopScanWifi();
		} else {
			activity.liveStatus.sdkModule.startScanWifi();
		}
	}
}
