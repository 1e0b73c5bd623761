/*
 * Holder callback for a finished download. It removes the file from the local and locked video
 * lists, adds it to the downloaded list if absent, and swaps the progress wheel for a play icon.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;

class ItemDoneBinder implements HolderCallback {

	final VideoDownLockView view;

	ItemDoneBinder(VideoDownLockView videodownlockview) {
		view = videodownlockview;
	}

	@Override
	public void onViewHolder(VideoViewHolder holder) {
		// Entries are matched by fileName rather than identity, and only the first match in each
		// list is removed.
		VideoItem listItem = null;
		for(VideoItem fileItem : view.localVideoList){
			if(fileItem.fileName.equals(holder.fileItem.fileName)){
				listItem = fileItem;
				break;
			}
		}
		view.localVideoList.remove(listItem);
		for(VideoItem fileItem : view.lockedVideoList){
			if(fileItem.fileName.equals(holder.fileItem.fileName)){
				listItem = fileItem;
				break;
			}
		}
		view.lockedVideoList.remove(listItem);
		// The containment check keeps the downloaded list free of duplicates.
		if (!view.containsVideoInList(view.downloadedList, holder.fileItem))
			view.downloadedList.add(holder.fileItem);
		holder.unlockIcon.setVisibility(View.INVISIBLE);
		holder.progressWheel.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.VISIBLE);
	}
}
