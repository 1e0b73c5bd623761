/*
 * Runnable that calls applySettings on SlideSettingActivity on whichever thread runs it.
 */
package com.bririrex.app.ui.activity;

final class SlideSettingRunnable implements Runnable {
    final SlideSettingActivity activity;

    SlideSettingRunnable(SlideSettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
        activity.applySettings();
	}
}
