/*
 * Runs one audio-replacement job for VideoOperateService and reports its state through the owner's
 * shared progresses and listeners maps, keyed by taskId. Progress is set to 1 at start, then 2 on
 * success or 3 on cancel or failure. After success or failure the listener is removed; on cancel
 * it stays registered.
 */
package com.bririrex.app.sdk.bz.task;

import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.NamedRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;

/**
 * 替换视频音频的任务
 */
class AudioReplaceTask extends NamedRunnable {
		
	AudioReplaceTask(VideoOperateService videoService, String name, String taskId, 
			String inputPath, String outputPath, long fragmentLen) {
		super(name);
		owner = videoService;
		this.taskId = taskId;
		this.inputPath = inputPath;
		this.outputPath = outputPath;
		durationMs = fragmentLen;
	}
	
	@Override
	public void doWork() { 
		final VideoOperateListener listener = owner.listeners.get(taskId);
		owner.progresses.put(taskId, 1);
		if (listener != null) {
			//已取消
			if(listener.isCancelled()) {
				owner.progresses.put(taskId, 3);
				return;
			}
			//通知开始执行
			listener.onStart(taskId);
		}
		
		int ret = -1;
		try {
			// 替换音频
			ret = VideoLib.getInstance().zipAndReplaceAudio(
					inputPath, outputPath, taskId, durationMs / 1000f);
		} catch (Exception ex) {
			Logger.error(VideoOperateService.TAG, ex);
			owner.progresses.put(taskId, 3);
			final VideoOperateListener listener1 = owner.listeners.get(taskId);
			if (listener1 != null) {
				listener1.onFailure(taskId);
				owner.listeners.remove(taskId);
			}
			return ;
		}
		// Reads the listener entry again after the conversion, so the callback goes to whatever is
		// registered for taskId at that moment.
		final VideoOperateListener listener2 = owner.listeners.get(taskId);
		if (ret == 0) {	//成功
			owner.progresses.put(taskId, 2);
			if (listener2 != null) {
				listener2.onSuccess(taskId);
			}
		} else {	//失败
			owner.progresses.put(taskId, 3);
			if (listener2 != null) {
				listener2.onFailure(taskId);
			}			
		}
		owner.listeners.remove(taskId);
	}

	final VideoOperateService owner;
	final String taskId;
	final String inputPath;
	final String outputPath;
	final long durationMs;
}
