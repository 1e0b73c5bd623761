/*
 * Listens to a video operation. Whether it succeeds or fails, it calls prepareVideo with the cache
 * path in use (cachePathAlt when useAltCachePath is set), unless the user cancelled. Start and
 * progress events are ignored.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.bz.task.VideoOperateListener;

class CropTaskCallback implements VideoOperateListener {
	final ShareVideoCropActivity activity;

	CropTaskCallback(ShareVideoCropActivity a) {
		activity = a;
	}

	@Override
	public boolean isCancelled() {
		return activity.cancelled;
	}

	@Override
	public void onStart(String taskId) {

	}

	@Override
	public void onProgress(String taskId, int progress, Object result) {

	}

	@Override
	public void onSuccess(String taskId) {
		if (!activity.cancelled) {
			activity.prepareVideo(activity.useAltCachePath ? activity.cachePathAlt : activity.cachePath);
		}
	}

	@Override
	public void onFailure(String taskId) {
		if (!activity.cancelled) {
			activity.prepareVideo(activity.useAltCachePath ? activity.cachePathAlt : activity.cachePath);
		}
	}
}
