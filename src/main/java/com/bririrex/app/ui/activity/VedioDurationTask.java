package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.BoxVideoItem;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 视频时长加载task
 *
 */
class VedioDurationTask extends AsyncTask {
	final VideoCursorAdapter adapter;
	final BoxVideoItem source;
	final SelectedItemTag holder;
	final String defaultDuration;
	VedioDurationTask(VideoCursorAdapter adapter, BoxVideoItem source, SelectedItemTag holder, String defaultDuration){
		this.adapter = adapter;
		this.source = source;
		this.holder = holder;
		this.defaultDuration = defaultDuration;
	}
	protected Long queryDuration(Object... params) {
		// -1 means the lookup failed and the cursor's duration is used instead.
		Long duration = -1L;
		try {
			duration = adapter.activity.getVideoDuration(source.localPath);
		} catch (Exception e) {
			Logger.exception("SharingVedioSelectActivity", e);
		}
		return duration;
	}
	
	protected void showDuration(Long currPosition) {
		// Either result is cached by the holder's path as it stands when the task completes.
		if(currPosition != -1L){
			holder.durationView.setText(DateUtils.formatElapsedShort(currPosition));
			adapter.activity.durationCache.put(holder.path, currPosition);
		}else{
			// defaultDuration is always numeric, because bindView replaces non-numeric values with
			// "0".
			holder.durationView.setText(DateUtils.formatElapsedShort(Long.valueOf(defaultDuration)));
			adapter.activity.durationCache.put(holder.path, Long.valueOf(defaultDuration));
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return queryDuration(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showDuration((Long) result);
	}
	
}
