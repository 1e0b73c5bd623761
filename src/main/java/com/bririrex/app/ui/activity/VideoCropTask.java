/*
 * Cuts the chosen range out of the source video in the background, clears other temp files and
 * writes a cover frame. Then, on the UI thread, it publishes the result to the activity and
 * player, or shows a failure toast and re-enables the controls. Success requires both the cut and
 * the cover extraction to return 0.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.operate.VideoOperateMgr;

class VideoCropTask extends AsyncTask<Object, Integer, Integer> {
	final ShareVideoCropActivity activity;
	final long startMs;
	final long endMs;
	final long durationMs;
	final boolean accurate;
	/**
	 * Stays empty until cropVideo sets it; onCropVideoDone reads it only after a successful
	 * result.
	 */
	String outputPath = "";

	VideoCropTask(ShareVideoCropActivity act, long startMs, long endMs, long durationMs, boolean accurate) {
		activity = act;
		this.startMs = startMs;
		this.endMs = endMs;
		this.durationMs = durationMs;
		this.accurate = accurate;
	}

	protected Integer cropVideo(Object... params) {
		Logger.debug("ShareVideoCropActivity", "VedioCrop begin:" + System.currentTimeMillis());
		// The output path is derived using whether an earlier output is already ready.
		outputPath = VideoOperateService.generateOutputPath(activity.getVideoPath(), activity.outputReady);
		int ret = VideoOperateService.cutVideo(startMs, endMs, durationMs, activity.getVideoPath(), outputPath, accurate);
		Logger.debug("ShareVideoCropActivity", "VedioCrop end 1: " + System.currentTimeMillis());
		// Cover extraction only runs after a successful cut, and its result replaces ret.
		if (ret == 0) {
			String tmpPath = activity.useAltCachePath ? activity.cachePathAlt : activity.cachePath;
			// Leaves only the new output file and .nomedia in the temp directory of the cache path
			// in use.
			FileUtils.deleteFilesExcept(VideoOperateService.getTempDir(tmpPath), new String[] { FileUtils.getFileName(outputPath), ".nomedia" });
			activity.coverPath = VideoOperateService.getCoverPath(outputPath);
			ret = VideoOperateService.extractFrame(outputPath, activity.coverPath, activity.videoSize.width, activity.videoSize.height, 0L);
		}
		return ret;
	}

	protected void onCropVideoDone(Integer result) {
		Logger.debug("ShareVideoCropActivity", "VedioCrop end 2: " + System.currentTimeMillis());
		activity.confirmButton.setEnabled(true);
		if (result == 0) {
			activity.outputReady = true;
			activity.croppedPath = outputPath;
			// With accurate set, the length is end minus start; otherwise it is the full length
			// minus that span. For example, 10000 ms with a 2000–5000 range gives 3000 when
			// accurate and 7000 otherwise.
			activity.outputDurationMs = accurate ? endMs - startMs : durationMs - (endMs - startMs);
			VideoOperateMgr.getInstance().setVideoData(activity.videoView, "file://" + activity.croppedPath, activity.outputDurationMs, activity.coverPath,
					activity.videoSize.width, activity.videoSize.height);
			activity.onVideoReady(activity.croppedPath);
		} else {
			ToastUtil.showLong(R.string.share_video_crop_failed_toast);
			activity.confirmButton.setEnabled(true);
			activity.cancelButton.setEnabled(true);
			activity.playButton.setEnabled(true);
			activity.cropView.setEnabled(true);
			activity.cropView.setWaiting(false);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return cropVideo(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCropVideoDone(result);
	}
}
