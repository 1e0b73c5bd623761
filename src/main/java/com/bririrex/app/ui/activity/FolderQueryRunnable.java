/*
 * Scans the device's external images newest first on a background thread and builds one FolderItem
 * per bucket plus an all-images entry. It then refills the activity's folders list on the main
 * thread. queryBuckets counts the images in each bucket and takes each bucket's cover from its
 * first, newest row. onBucketsLoaded puts the all-images entry first and notifies the adapter.
 */
package com.bririrex.app.ui.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.bririrex.app.R;

/**
 * 查询文件夹task
 *
 */
class FolderQueryRunnable extends AsyncTask {
	final SharingImageSelectActivity activity;
	final FolderAdapter adapter;
	/**
	 * Keyed by numeric bucket id. SparseArray returns values in ascending key order, and that
	 * order sets the folder order after the all-images entry.
	 */
	SparseArray<FolderItem> buckets = new SparseArray<>();
	String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.DATE_ADDED };
	FolderQueryRunnable(SharingImageSelectActivity activity, FolderAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
	}

	protected SparseArray<FolderItem> queryBuckets(Object... params) {
		Cursor cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		
		// Cleared first, so the all-images entry is rebuilt from this query and stays null when no
		// image is found.
		activity.selectedFolder = null;
		if (cursor != null && cursor.moveToFirst()) {

			int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);

			do {
				String path = cursor.getString(idIndex);
				String sbucketTemp = cursor.getString(nameIndex);
				String bucketId = cursor.getString(bucketIdIndex);
				
				if (activity.selectedFolder == null) {
					activity.selectedFolder = new FolderItem(activity, -1, activity.getString(R.string.all_images));
					activity.selectedFolder.path = path;
					// Caps the shown count at 100: a 250-row cursor shows 100, and a 30-row cursor
					// shows 30.
					activity.selectedFolder.count = cursor.getCount() < 100 ? cursor.getCount() : 100;
				}
				
				// Bucket id strings are parsed as ints. The first row of a bucket creates its
				// entry, and every row, that first one included, adds one to the count.
				FolderItem bucket = buckets.get(Integer.valueOf(bucketId));
				
				if(bucket == null){
					bucket = new FolderItem(activity, Integer.valueOf(bucketId), sbucketTemp);
					bucket.path = path;
					buckets.put(bucket.bucketId, bucket);
				}
				bucket.count ++;
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}
		return buckets;
	}

	protected void onBucketsLoaded(SparseArray<FolderItem> result) {
		if (adapter != null) {
			// Invalidated before the list is cleared, then notified again once the list is
			// refilled.
			adapter.notifyDataSetInvalidated();
		}
		activity.folders.clear();
		if(activity.selectedFolder != null)
			activity.folders.add(activity.selectedFolder);
		for (int i = 0; i < result.size(); i++) {
			activity.folders.add(result.valueAt(i));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryBuckets(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		onBucketsLoaded((SparseArray<FolderItem>)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
