/*
 * Background task that reads a video's duration with the activity's getVideoDuration for the
 * item's local path, then writes it into the cell's size text on the UI thread. The item is cast
 * to VideoItem when the result is shown, so the task must only be started for video items.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.Logger;

class LoadFileSizeTask extends AsyncTask<Object, Integer, Long> {

	final ThumbAdapter adapter;
	final MediaItem item;
	final ThumbHolder holder;

	LoadFileSizeTask(ThumbAdapter adapter, MediaItem item, ThumbHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	protected Long queryFileSize(Object... arg0) {
		// -1 is the failure marker; an exception during the lookup is logged and leaves it in
		// place.
		Long duration = -1l;
		try {
			duration = adapter.activity.getVideoDuration(item.localPath);
		} catch (Exception e) {
			Logger.error("AlbumThumbActivity", e);
		}
		return duration;
	}

	protected void showFileSize(Long duration) {

		// On success the duration is stored on the item before formatting; on failure the item's
		// existing duration text is shown instead.
		if (duration != -1) {
			((VideoItem) item).duration = duration;
			holder.sizeText.setText(DateUtils.formatElapsedShort(duration));
		} else {
			holder.sizeText.setText(((VideoItem) item).getDurationText());
		}

	}

	@Override
	protected Long doInBackground(Object... params) {
		return queryFileSize(params);
	}

	@Override
	protected void onPostExecute(Long result) {
		showFileSize(result);
	}
}
