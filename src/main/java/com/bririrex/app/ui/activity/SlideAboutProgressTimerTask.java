package com.bririrex.app.ui.activity;

import java.util.TimerTask;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;

final class SlideAboutProgressTimerTask extends TimerTask {
    final SlideAboutActivity activity;
	final FileProgress progress;
	final long delay;
	boolean started = false;

	SlideAboutProgressTimerTask(SlideAboutActivity activity, FileProgress progress, long delay) {
		this.activity = activity;
		this.progress = progress;
		this.delay = delay;
	}

	public void run() {
		// delay is added to done bytes on every run. With a delay of 30000 and a total of 90000,
		// the total is reached on the third run.
		progress.doneBytes += delay;
		if (progress.doneBytes >= progress.totalBytes) {
			progress.doneBytes = progress.totalBytes;
			// Done bytes are clamped to the total. The first run at the total reports the end
			// (onSuccess, message 259), and the next run stops the timer.
			if (started) {
				activity.updateTimer.cancel();
			} else {
				started = true;
				activity.transferListener.onSuccess("");
			}
		} else {
			activity.transferListener.onProgress(progress.doneBytes);
		}
	}
}
