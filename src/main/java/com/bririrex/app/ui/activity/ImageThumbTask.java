/*
 * Decodes a square thumbnail of thumbSize pixels for one image cell in the background. It shows
 * the result only if the cell still holds the same path.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 图片缩略图解码task
 *
 */
class ImageThumbTask extends AsyncTask {
	final ImageGridAdapter adapter;
	final ImageHolder itemHolder;
    private ImageHolder holder;
    private String path;
    
	ImageThumbTask(ImageGridAdapter adapter, ImageHolder itemHolder) {
		super();
		this.adapter = adapter;
		this.itemHolder = itemHolder;
		this.holder = itemHolder;
		// Captured now, so the result can be compared with whatever path the recycled cell holds
		// when decoding ends.
		this.path = holder.path;
	}
	
	protected Bitmap decodeThumb(Object... params) {
		Bitmap bitmap = null;
		try {
			bitmap = ImageUtils.decodeFileThumbnail(path, adapter.activity.thumbSize, adapter.activity.thumbSize, true);
		} catch (OutOfMemoryError e) {
			System.gc();
			Logger.e("SharingSelectActivity", "OutOfMemoryError");
		} catch (Exception e) {
			Logger.exception("SharingSelectActivity", e);
		}
		return bitmap;
	}

	protected void applyBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			holder.loaded = false;
		} else {
			holder.loaded = true;
		}
		// Example: a cell bound to a.jpg and rebound to b.jpg before decoding ends drops the a.jpg
		// bitmap here.
		if (path.equals(itemHolder.path)) {
			holder.thumbView.setImageBitmap(bitmap);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return decodeThumb(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyBitmap((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		holder.thumbView.setImageBitmap(null);
		super.onPreExecute();
	}
}
