/*
 * Runnable that loads new thumbnails into the cover flow and selects the one nearest currentTime.
 * It then refreshes the lock list and schedules message 4 after 500 ms unless a refresh is
 * running.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.playback.manager.ThumbInfo;

class ListUpdateTask implements Runnable {

	final VideoDownLockView view;
	final ThumbInfo items[];

	ListUpdateTask(VideoDownLockView videodownlockview, ThumbInfo[] thumbinfos) {
		view = videodownlockview;
		items = thumbinfos;
	}

	@Override
	public void run() {
		view.isFirstLoad = false;
		// Removes any pending message 4 before it is scheduled again, so at most one stays queued.
		view.handler.removeMessages(4);
		view.coverFlowAdapter.setItems(items);
		if (items.length > 0) {
			int offset = view.lockStateNotifier.findNearestIndex(view.currentTime);
			// If findNearestIndex returns Integer.MAX_VALUE, the last thumbnail is selected; with
			// 5 items that is index 4.
			if (offset == 0x7fffffff) {
				offset = items.length - 1;
			}
			view.coverFlow.setSelection(offset, false, 3L);
		}
		view.lockAdapter.notifyDataSetChanged();
		if (!view.isRefreshing) {
			view.handler.sendEmptyMessageDelayed(4, 500L);
		}
		view.updateLockVisibility();
	}
}
