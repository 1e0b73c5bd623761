/*
 * Creates a thumbnail file for a video, decodes it in the background and shows it on the cell only
 * while the cell still holds the same video path.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.BoxVideoItem;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 视频缩略图生成task
 *
 */
class VedioThumbTask extends AsyncTask {
	final VideoCursorAdapter adapter;
	final SelectedItemTag holder;
	final BoxVideoItem source;
	private SelectedItemTag itemHolder;
	private String path;
	
	VedioThumbTask(VideoCursorAdapter adapter, SelectedItemTag holder, BoxVideoItem source){
		this.adapter = adapter;
		this.holder = holder;
		this.source = source;
		this.itemHolder = holder;
		// Path captured at construction for the check in applyBitmap against the cell's current
		// path.
		this.path = itemHolder.path;
	}
	
	protected Bitmap decodeVideoThumb(Object... params) {
		Bitmap bitmap = null;
		try {
			// The bitmap is read from thumbLocalPath only when getThumbPath is not null; otherwise
			// the result stays null.
			source.createThumb();
			if(source.getThumbPath() != null)
				bitmap = BitmapFactory.decodeFile(source.thumbLocalPath);
		} catch (OutOfMemoryError e) {
			System.gc();
			Logger.e("SharingVedioSelectActivity", "OutOfMemoryError");
		} catch (Exception e) {
			Logger.exception("SharingVedioSelectActivity", e);
		}
		return bitmap;
	}
	
	protected void applyBitmap(Bitmap bitmap) {
		// A null result leaves loaded false, so VideoCursorAdapter starts new tasks on the next
		// bind.
		if (bitmap == null) {
			itemHolder.loaded = false;
		} else {
			itemHolder.loaded = true;
		}
		if (path.equals(holder.path)) {
			itemHolder.thumbView.setImageBitmap(bitmap);
		}
	}
	@Override
	protected Object doInBackground(Object[] params) {
		return decodeVideoThumb(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyBitmap((Bitmap) result);
	}
	
	@Override
	protected void onPreExecute() {
		itemHolder.thumbView.setImageBitmap(null);
		super.onPreExecute();
	}
	
}
