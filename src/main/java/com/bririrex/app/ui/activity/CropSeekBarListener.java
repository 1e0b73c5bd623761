/*
 * Reacts to the crop seek bar. While the range moves, it cancels the running frame task, shows the
 * new times and reloads the preview. When the drag ends, it queues a CropFrameTask and runs it
 * unless another task is still running. The tracking flag it keeps is read by CropFrameTask to
 * decide whether to show the extracted frame.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.seekbar.VideoCropListener;
import com.bririrex.app.ui.widget.seekbar.VideoCropSeekBar;

class CropSeekBarListener implements VideoCropListener {
	final ShareVideoCropActivity activity;
	boolean tracking;

	CropSeekBarListener(ShareVideoCropActivity act) {
		activity = act;
		// Starts true; a touch sets it false and any range change sets it back to true.
		tracking = true;
	}

	@Override
	public void onCropTouchStart(VideoCropSeekBar seekbar) {
		tracking = false;
	}

	@Override
	public void onCropRangeChanged(VideoCropSeekBar seekBar, long start, long end) {
		tracking = true;
		if (activity.cropTask != null) {
			Logger.debug("ShareVideoCropActivity", "cancle runTask");
			// A cancelled AsyncTask skips onPostExecute, so the buttons its onPreExecute disabled
			// are re-enabled here.
			activity.cropTask.cancel(true);
			activity.confirmButton.setEnabled(true);
			activity.cancelButton.setEnabled(true);
			activity.playButton.setEnabled(true);
		}

		// 实时显示剪切的时间
		activity.showStartTime(start);
		activity.showEndTime(end);
		// 当进度条拖动的时候尝试改变视频预览区域
		try {
			VideoOperateMgr.getInstance().setBeanUrl(activity.videoView, activity.getVideoPath(), activity.startMs, activity.endMs);
		} catch (Exception e) {
			Logger.error("ShareVideoCropActivity", e);
		}
		activity.updateCoverFrame(null);
	}

	@Override
	public void onCropRangeFinished(VideoCropSeekBar seekBar, long start, long end, boolean isMinSliderMoved) {
		// Playback is toggled only after a touch with no range change in between, which leaves
		// tracking false.
		if (!tracking) {
			VideoOperateMgr.getInstance().togglePlay(activity.videoView, true);
		}

		activity.newCropTask = new CropFrameTask(this, start, end);
		activity.pendingTasks.offer(activity.newCropTask);

		// only the latest queued task is run
		if (activity.pendingTasks.size() > 0 && (activity.cropTask == null || activity.cropTask.isCancelled() || activity.cropTask.getStatus() != AsyncTask.Status.RUNNING)) {
			while (activity.pendingTasks.size() > 1) {
				activity.pendingTasks.remove();
			}
			activity.cropTask = activity.pendingTasks.poll();
			SystemUtils.executeTask(activity.cropTask);
		}
	}
}
