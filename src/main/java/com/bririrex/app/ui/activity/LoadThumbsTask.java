package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载缩略图
 */
class LoadThumbsTask extends AsyncTask<Object, Integer, List<MediaItem>> {
	/**
	 * Background task that builds the thumbnail list from the activity's file manager.
	 */
	final AlbumThumbActivity activity;

	LoadThumbsTask(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	protected List<MediaItem> loadThumbs(Object... arg0) {
		List<MediaItem> items = new ArrayList<MediaItem>();
		// Delete mode overrides listType: type 0 lists device files, any other type lists local
		// files.
		if (activity.deleteMode) {
			if (activity.deleteModeType == 0) {
				items.addAll(activity.fileManager.deviceFiles.listAll());
			} else {
				items.addAll(activity.fileManager.localFiles.listAll());
			}
		} else if (activity.listType == -10) {
			items.addAll(activity.fileManager.deviceFiles.listAll());
		} else if (activity.listType == -20) {
			items.addAll(activity.fileManager.localFiles.listAll());
		} else if (activity.listType == -30) {
			items.addAll(activity.fileManager.deviceFiles.listByType(0));
			items.addAll(activity.fileManager.localFiles.listByType(0));
		} else if (activity.listType == -40) {
			items.addAll(activity.fileManager.deviceFiles.listByFlag(true));
			items.addAll(activity.fileManager.localFiles.listByFlag(true));
		} else {
			items.addAll(activity.fileManager.deviceFiles.listByAlbum(activity.listType));
			items.addAll(activity.fileManager.localFiles.listByAlbum(activity.listType));
		}
		return items;
	}

	protected void showThumbs(List<MediaItem> result) {
		// An empty or null result closes the activity rather than showing an empty grid.
		if (result != null && !result.isEmpty()) {
			activity.adapter.notifyDataSetInvalidated();
			activity.items = result;
			activity.adapter.notifyDataSetChanged();
		} else {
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
