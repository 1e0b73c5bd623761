/*
 * Photos from imageDb come first in the result, then videos from videoDb, with no sorting applied
 * here.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads favourite photos and then favourite videos in the background and swaps them into the fragment's
 * list on the UI thread.
 */
class LoadItemsTask extends AsyncTask<Object, Object, List<MediaItem>> {
	
	final CollectAlbumFragment fragment;

	LoadItemsTask(CollectAlbumFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected List<MediaItem> loadItems(Object... params) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        items.addAll(fragment.collectManager.imageDb.listFavorites(true));
        items.addAll(fragment.collectManager.videoDb.queryCompletedFavorites(true));
        return items;
    }

	protected void showItems(List<MediaItem> result) {
		// Invalidating before replacing fragment.items, and notifying after, makes the list
		// discard views built from the old list and rebuild from the new one.
		fragment.adapter.notifyDataSetInvalidated();
		fragment.items = result;
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected List<MediaItem> doInBackground(Object... params) {
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(List<MediaItem> result) {
		showItems(result);
	}

}
