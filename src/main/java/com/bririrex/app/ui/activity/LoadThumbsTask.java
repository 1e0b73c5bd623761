/*
 * Builds the album grid's item list off the UI thread from the activity's image and video
 * databases, chosen by delete mode and listType. It then swaps the list into the activity and
 * refreshes the adapter. Where both kinds are listed, images come first and videos follow, with no
 * de-duplication.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载缩略图
 */
class LoadThumbsTask extends AsyncTask<Object, Integer, List<MediaItem>> {
	final AlbumThumbActivity activity;

	LoadThumbsTask(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	protected List<MediaItem> loadThumbs(Object... arg0) {
		List<MediaItem> items = new ArrayList<MediaItem>();
		// Delete mode overrides listType: type 0 lists images, any other type lists videos
		// (deleted the same way as videos).
		if (activity.deleteMode) {
			if (activity.deleteModeType == 0) {
				items.addAll(activity.fileManager.imageDb.listAllDownloaded());
			} else {
				items.addAll(activity.fileManager.videoDb.queryCompleted());
			}
		} else if (activity.listType == -10) {
			items.addAll(activity.fileManager.imageDb.listAllDownloaded());
		} else if (activity.listType == -20) {
			items.addAll(activity.fileManager.videoDb.queryCompleted());
		} else if (activity.listType == -30) {
			items.addAll(activity.fileManager.imageDb.listDownloadedByType(0));
			items.addAll(activity.fileManager.videoDb.queryByType(0));
		} else if (activity.listType == -40) {
			items.addAll(activity.fileManager.imageDb.listFavorites(true));
			items.addAll(activity.fileManager.videoDb.queryCompletedFavorites(true));
		} else {
			items.addAll(activity.fileManager.imageDb.listByAlbumAll(activity.listType));
			items.addAll(activity.fileManager.videoDb.queryByAlbum(activity.listType));
		}
		return items;
	}

	protected void showThumbs(List<MediaItem> result) {
		if (result != null && !result.isEmpty()) {
			// The adapter reads activity.items on every call, so it is notified both around the
			// swap and after it.
			activity.adapter.notifyDataSetInvalidated();
			activity.items = result;
			activity.adapter.notifyDataSetChanged();
		} else {
			// With a null or empty result the activity closes instead of showing an empty grid.
			activity.finish();
		}
	}

	@Override
	protected List<MediaItem> doInBackground(Object... params) {
		return loadThumbs(params);
	}

	@Override
	protected void onPostExecute(List<MediaItem> result) {
		showThumbs(result);
	}
}
