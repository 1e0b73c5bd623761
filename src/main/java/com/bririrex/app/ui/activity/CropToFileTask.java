/*
 * Prepares an existing video file. In the background it writes a cover frame at 0 ms; then, on the
 * UI thread, it re-enables confirm, loads the file into the player if that succeeded and reports
 * the video as ready.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.ui.operate.VideoOperateMgr;

/**
 * Extracts a cover for an existing file; VideoLib.ERR_JNI_STOP_CONVERT means it was cancelled.
 */
class CropToFileTask extends AsyncTask<Object, Integer, Integer> {
	final ShareVideoCropActivity activity;
	final String path;

	CropToFileTask(ShareVideoCropActivity a, String p) {
		activity = a;
		path = p;
	}

	protected Integer cropToFile(Object... params) {
		// ERR_JNI_STOP_CONVERT marks a cancelled run
		if (activity.cancelled) {
			return VideoLib.ERR_JNI_STOP_CONVERT;
		}
		// coverPath is written here on the background thread and read in onCropToFileDone
		// afterwards.
		activity.coverPath = VideoOperateService.getCoverPath(path);
		return VideoOperateService.extractFrame(path, activity.coverPath, activity.videoSize.width, activity.videoSize.height, 0L);
	}

	protected void onCropToFileDone(Integer result) {
		activity.confirmButton.setEnabled(true);
		if (result == 0) {
			VideoOperateMgr.getInstance().setVideoData(activity.videoView, "file://" + path, activity.outputDurationMs, activity.coverPath, activity.videoSize.width, activity.videoSize.height);
		}
		// Any other result, including a failed extraction, still reports the path as ready; only a
		// cancelled run stops here.
		if (result != VideoLib.ERR_JNI_STOP_CONVERT) {
			activity.onVideoReady(path);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return cropToFile(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCropToFileDone(result);
	}
}
