/*
 * Sends message 6 with its data to the activity's UI handler, which casts that data to a Boolean
 * audio flag, and then refreshes the file list.
 */
package com.bririrex.app.ui.activity;

final class SlideAboutPostMessageRunnable implements Runnable {
    final SlideAboutActivity activity;
    final Object data;

    SlideAboutPostMessageRunnable(SlideAboutActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    public void run() {
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(6, data));
        // 更新文件状态
        activity.refreshFileList();
    }
}
