/*
 * Runs on the UI thread when extraction starts. Unless the activity is destroyed, it gives the
 * crop view the video path and output duration, redraws, refreshes the crop state and empties the
 * thumbnail strip that onProgress fills.
 */
package com.bririrex.app.ui.activity;

class CropSuccessRunnable implements Runnable {
	final CropProgressListener callback;

	CropSuccessRunnable(CropProgressListener c) {
		callback = c;
	}

	@Override
	public void run() {
		if (callback.activity.destroyed) {
			return;
		}
		callback.activity.cropView.setVideo(callback.path, callback.activity.outputDurationMs);
		callback.activity.cropView.invalidate();
		callback.activity.refreshCropState();
		callback.activity.cropView.getThumbnailView().removeAllViews();
	}
}
