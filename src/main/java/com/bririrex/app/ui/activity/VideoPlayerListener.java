/*
 * Applies audio changes that were deferred because no player bean existed when they were chosen.
 * On each onPlayFlag that is not a set-data event, it hands audioPath and then originalAudioPath
 * to the current bean, clearing each pending flag it serves. If both are pending, the original
 * path is set last; the other callbacks do nothing.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;

import com.bririrex.app.ui.operate.OperateBean;
import com.bririrex.app.ui.operate.PlayListener;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.VVideoView;

class VideoPlayerListener implements PlayListener {
	final ShareVideoCropActivity activity;

	VideoPlayerListener(ShareVideoCropActivity act) {
		activity = act;
	}

	@Override
	public void onPlay(Activity host, VVideoView videoView, String path) {

	}

	@Override
	public void onStop(Activity host, VVideoView videoView, String path) {

	}

	@Override
	public void onPlayFlag(Activity host, VVideoView videoView, String url, boolean isSetData) {
		if (isSetData)
			return;
		if (activity.audioPending) {
			OperateBean bean = VideoOperateMgr.getInstance().getCurrentBean();
			if (bean != null) {
				activity.audioPending = false;
				bean.setLocalPath(activity.audioPath);
			}
		}
		if (activity.originalAudioPending) {
			OperateBean bean = VideoOperateMgr.getInstance().getCurrentBean();
			if (bean != null) {
				activity.originalAudioPending = false;
				bean.setLocalPath(activity.originalAudioPath);
			}
		}
	}

	@Override
	public void onPause2(Activity host, VVideoView videoView, String path) {

	}
}
