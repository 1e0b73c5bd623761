/*
 * Handles a tap in the audio list. It records the chosen track and hands its file path to the
 * current player bean. It then moves the highlight from the old row to the tapped row and reloads
 * the preview for the current crop range. The fields it writes on ShareVideoCropActivity
 * (selectedAudioIndex, audioPath, audioPending, selectedAudioView) are shared with
 * VideoPlayerListener, which applies a deferred audio path once playback flags arrive.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.operate.OperateBean;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;

class AudioSelectListener implements com.bririrex.app.ui.widget.LinearLayoutForListView.ItemClickListener {
	final ShareVideoCropActivity activity;

	AudioSelectListener(ShareVideoCropActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(View view, Object parent, int position) {
		// Tapping the row that is already selected does nothing, so the preview is not reloaded.
		if (activity.selectedAudioIndex == position) {
			return;
		}

		activity.selectedAudioIndex = position;
		// Row 0 means no added audio, so audioPath becomes null; any other row joins
		// GlobalConfig.musicDir with that item's subtitle.
		if (activity.selectedAudioIndex == 0) {
			activity.audioPath = null;
		} else {
			activity.audioPath = GlobalConfig.musicDir + ((ShareTypeItem) activity.audioAdapter.getItem(position)).subtitle;
		}
		OperateBean bean = VideoOperateMgr.getInstance().getCurrentBean();
		// With no current bean yet, audioPending stays set so VideoPlayerListener.onPlayFlag can
		// apply audioPath later.
		if (null != bean) {
			activity.audioPending = false;
			bean.setLocalPath(activity.audioPath);
		} else {
			activity.audioPending = true;
			Logger.warn("ShareVideoCropActivity", "set audiopath faild:" + activity.audioPath);
		}

		if (activity.selectedAudioView != null) {
			TextView name2 = (TextView) activity.selectedAudioView.findViewById(R.id.audio_name);
			name2.setTextColor(activity.getResources().getColor(R.color.gray));
			ImageView state2 = (ImageView) activity.selectedAudioView.findViewById(R.id.audio_state);
			state2.setImageBitmap(null);
		}
		TextView name = (TextView) view.findViewById(R.id.audio_name);
		name.setTextColor(activity.getResources().getColor(R.color.red));
		ImageView state = (ImageView) view.findViewById(R.id.audio_state);
		state.setImageResource(R.drawable.ic_audio_play);
		activity.selectedAudioView = view;
		try {
			// A failure while resetting the preview is only logged; the highlight change above has
			// already happened.
			VideoOperateMgr.getInstance().setBeanUrl(activity.videoView, activity.getVideoPath(), activity.startMs, activity.endMs);
		} catch (Exception e) {
			Logger.error("ShareVideoCropActivity", e);
		}
		activity.updateCoverFrame(null);
	}
}
