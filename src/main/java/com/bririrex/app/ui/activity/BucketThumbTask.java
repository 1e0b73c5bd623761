/*
 * Decodes a 100 by 100 thumbnail of a folder's cover image off the main thread and puts it into
 * that folder cell's thumbnail view.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 文件夹缩略图加载task
 *
 */
class BucketThumbTask extends AsyncTask {
	final FolderAdapter adapter;
	private ImageView imageView;
	final int position;
	BucketThumbTask(FolderAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
		// Captures the thumbnail view of whichever holder the adapter bound last, which is the one
		// FolderAdapter.getView has just set up before it starts this task.
		imageView = adapter.holder.thumbView;
	}

	protected Bitmap loadThumb(Object... params) {
		Bitmap bitmap = null;
		try {
			// An OutOfMemoryError or any other exception is logged and yields a null bitmap, so
			// the view stays empty after onPreExecute cleared it.
			bitmap = ImageUtils.decodeFileThumbnail(adapter.getBucket(position).path, 100, 100, true);
		} catch (OutOfMemoryError e) {
			System.gc();
			Logger.e("SharingSelectActivity", "OutOfMemoryError");
		} catch (Exception e) {
			Logger.exception("SharingSelectActivity", e);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadThumb(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		imageView.setImageBitmap(null);
	}
}
