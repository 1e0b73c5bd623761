/*
 * Handles a tap on a grid cell, reading the cell's ThumbHolder from the view tag. In selection
 * mode it toggles the item in the activity's selected set, updates its check mark and refreshes
 * the title. Otherwise it opens an item whose isUploaded is true, or queues or cancels its
 * download from the camera.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;

class ThumbClickListener implements View.OnClickListener {

	final AlbumThumbActivity activity;

	ThumbClickListener(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThumbHolder holder = (ThumbHolder) v.getTag();
		if (activity.inSelectMode) {
			if (activity.selectedItems.contains(holder.item)) {
				activity.selectedItems.remove(holder.item);
				holder.checkIcon.setVisibility(View.GONE);
			} else {
				activity.selectedItems.add(holder.item);
				holder.checkIcon.setVisibility(View.VISIBLE);
			}
			activity.updateTitle();
		} else if (!activity.pendingRefresh) {
			activity.pendingRefresh = true;
			if (holder.item.isUploaded) {
				activity.openItem(holder.item);
			} else {
				if (activity.camera != null) {
					if (activity.camera.isConnected) {
						// checked flips on each tap. True queues the download and shows the wheel
						// if queueing succeeded; false cancels the download and hides the wheel.
						holder.item.checked = !holder.item.checked;
						if (holder.item.checked) {
							if (activity.downloadManager.addToQueue(holder.item)) {
								holder.progressWheel.setVisibility(View.VISIBLE);
							}
							if (!activity.liveStatus.isConnectedTo(activity.camera)) {
								//提示是否连接摄像机
								ConnectDialogs.connectDevice(activity.getSafeContext(), activity.camera, null, false, true);
							}
						} else {
							activity.downloadManager.cancelDownload(holder.item);
							holder.progressWheel.setVisibility(View.GONE);
						}
					} else {
						ToastUtil.showShort("\u8bf7\u5148\u8fde\u63a5\u6444\u50cf\u673a\u3002");
					}
				}
				activity.pendingRefresh = false;
			}
		}
	}

}
