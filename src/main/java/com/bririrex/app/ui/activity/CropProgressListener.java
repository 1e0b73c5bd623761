/*
 * Receives thumbnail-extraction callbacks and posts each UI change to the UI thread. onStart sets
 * up the crop view, onProgress adds a thumbnail, onSuccess re-enables the controls and onFailure
 * ends waiting. isCancelled lets the extractor see the cancel flag set by CancelCropClickListener.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

class CropProgressListener implements VideoOperateListener {
	final ShareVideoCropActivity activity;
	final String path;

	CropProgressListener(ShareVideoCropActivity act, String p) {
		activity = act;
		path = p;
	}

	@Override
	public boolean isCancelled() {
		return activity.cancelled;
	}

	@Override
	public void onStart(String taskId) {
		activity.runOnUiThread(new CropSuccessRunnable(this));
	}

	@SuppressLint("NewApi")
	@Override
	public void onProgress(String taskId, int progress, Object result) {
		// Progress that arrives after the activity is destroyed is dropped; the result must be a
		// String thumbnail path.
		if (activity.destroyed) {
			return;
		}
		final String thumb = (String) result;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.cropView.addThumbnail(thumb);
			}
		});
	}

	@Override
	public void onSuccess(String taskId) {
		activity.runOnUiThread(new CropEnableRunnable(this));
	}

	@Override
	public void onFailure(String taskId) {
		if (activity.destroyed) {
			return;
		}
		// Called on the extracting thread: the view is changed on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.cropView.setWaiting(false);
			}
		});
	}
}
