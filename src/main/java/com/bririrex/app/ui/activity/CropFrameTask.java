/*
 * Extracts one preview frame in the background after the crop range is dragged and shows it as the
 * cover. It then starts the newest queued task, if any. onPreExecute disables confirm, cancel and
 * play; onCropFinished turns them back on and shows this task's start and end times.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

class CropFrameTask extends AsyncTask<Object, Integer, Integer> {
	final CropSeekBarListener listener;
	final long startTime;
	final long endTime;
	private String outputPath;

	CropFrameTask(CropSeekBarListener listener, long startTime, long endTime) {
		this.listener = listener;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	protected Integer cropFrame(Object... params) {
		outputPath = VideoOperateService.getLastCoverPath(listener.activity.getVideoPath());
		// Picks the edge that moved. If the activity's startMs still equals this task's start, the
		// end slider moved and the frame is taken at endTime; otherwise it is taken at startTime.
		long time = listener.activity.startMs == startTime ? endTime : startTime;
		int ret = VideoOperateService.extractFrame(listener.activity.getVideoPath(), outputPath, listener.activity.videoSize.width,
				listener.activity.videoSize.height, time);
		return ret;
	}

	protected void onCropFinished(Integer result) {
		// The frame is only decoded and shown when extraction returned 0 and the listener's
		// tracking flag is false at finish time.
		if (result == 0 && !listener.tracking) {
			Bitmap frame = ImageUtils.decodeFileScaled(outputPath, listener.activity.videoSize.width, listener.activity.videoSize.height);

			listener.activity.updateCoverFrame(frame);
		}
		listener.activity.showStartTime(startTime);
		listener.activity.showEndTime(endTime);
		listener.activity.confirmButton.setEnabled(true);
		listener.activity.cancelButton.setEnabled(true);
		listener.activity.playButton.setEnabled(true);
		// Drops all queued tasks but the newest. For example, three queued tasks leave only the
		// third, which becomes cropTask and runs.
		if (listener.activity.pendingTasks.size() > 0) {
			while (listener.activity.pendingTasks.size() > 1) {
				listener.activity.pendingTasks.remove();
			}
			listener.activity.cropTask = listener.activity.pendingTasks.poll();
			SystemUtils.executeTask(listener.activity.cropTask);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return cropFrame(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onCropFinished(result);
	}

	@Override
	protected void onPreExecute() {
		listener.activity.confirmButton.setEnabled(false);
		listener.activity.cancelButton.setEnabled(false);
		listener.activity.playButton.setEnabled(false);
	}
}
