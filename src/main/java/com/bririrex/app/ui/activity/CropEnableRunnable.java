/*
 * Posted to the UI thread when frame extraction succeeds; unless the activity is destroyed, it
 * re-enables cancel, play and the crop view and ends the view's waiting state.
 */
package com.bririrex.app.ui.activity;

class CropEnableRunnable implements Runnable {
	final CropProgressListener callback;

	CropEnableRunnable(CropProgressListener c) {
		callback = c;
	}

	@Override
	public void run() {
		if (callback.activity.destroyed) {
			return;
		}
		callback.activity.cancelButton.setEnabled(true);
		callback.activity.playButton.setEnabled(true);
		callback.activity.cropView.setEnabled(true);
		callback.activity.cropView.setWaiting(false);
	}
}
