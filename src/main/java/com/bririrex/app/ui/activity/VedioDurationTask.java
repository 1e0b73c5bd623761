/*
 * Looks up a video's duration in the background and caches it by path in the activity's
 * durationCache. It shows the value on the cell only while the cell still holds that video.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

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
		// -1 marks a failed lookup, including one that threw an exception.
		Long duration = -1L;
		try {
			duration = adapter.activity.getVideoDuration(source.localPath);
		} catch (Exception e) {
			Logger.exception("SharingVedioSelectActivity", e);
		}
		return duration;
	}
	
	protected void showDuration(Long currPosition) {
		// Either result is cached by the source's path; the view is updated only if the holder still shows that source.
		boolean current = TextUtils.equals(holder.path, source.localPath);
		if(currPosition != -1L){
			if(current) holder.durationView.setText(DateUtils.formatElapsedShort(currPosition));
			adapter.activity.durationCache.put(source.localPath, currPosition);
		}else{
			// On failure the row's duration string is used instead. VideoCursorAdapter has already
			// replaced a value StringUtils.isNumeric rejects with "0", which is then shown and
			// cached as 0.
			if(current) holder.durationView.setText(DateUtils.formatElapsedShort(Long.valueOf(defaultDuration)));
			adapter.activity.durationCache.put(source.localPath, Long.valueOf(defaultDuration));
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
