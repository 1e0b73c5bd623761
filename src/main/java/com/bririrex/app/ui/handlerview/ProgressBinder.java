/*
 * Holder callback that shows a file's download progress on the wheel, as a percent label and as a
 * sweep out of 360.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;

class ProgressBinder implements HolderCallback {

	final VideoDownLockView view;
	final FileProgress item;

	ProgressBinder(VideoDownLockView videodownlockview, FileProgress fileprogress) {
		view = videodownlockview;
		item = fileprogress;
	}

	@Override
	public void onViewHolder(VideoViewHolder holder) {
		String percent;
		if(holder.progressWheel.getVisibility()!= View.VISIBLE){
			holder.progressWheel.setVisibility(View.VISIBLE);
		}
		int doPercent=item.getProgressPercent();
		// With a negative totalBytes, the download title is shown instead of a percent.
		if (item.totalBytes >= 0) {
			 percent = doPercent + "%"; 
		} else {
			percent = view.getStringOrEmpty(R.string.download_title);
		}
		holder.progressWheel.setText(percent);
		// Converts percent to degrees with integer math: 50 gives 180, and 33 gives 11880/100 =
		// 118.
		holder.progressWheel.setProgress(360 * doPercent / 100);
	}
}
