package com.bririrex.app.ui.activity;

import java.util.TimerTask;

class LivePlayerCheckTimerTask extends TimerTask {
	final LivePlayerActivity activity;
	
	LivePlayerCheckTimerTask(LivePlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Wifi scanning stops once either the controller's wifi or the device is connected; otherwise
		// scanning is restarted.
		if(activity.liveStatus.isWifiConnected() || activity.device.isConnected) {
			activity.stopScanWifi();
		} else {
			activity.liveStatus.wifiHelper.scanWithRetry();
		}
	}
}
