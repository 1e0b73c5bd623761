/*
 * Decodes one grid thumbnail off the UI thread, scaled against 200 × 200, and shows it on the
 * holder's image view, falling back to a default image when decoding fails.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.imagecache.ImageCache;

class ThumbnailLoadTask3 extends AsyncTask<Object, Integer, Bitmap> {
	final ShareImageAdapter adapter;
	final ImageViewHolder holder;
	ResObj res;

	ThumbnailLoadTask3(ShareImageAdapter adapter, ImageViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
		// res is captured now so applyThumbnail can tell whether the holder was rebound in the
		// meantime.
		this.res = holder.res;
	}

	protected Bitmap decodeThumbnail(Object... params) {
		Bitmap map = null;
		try {
			if (res != null) {
				map = ImageUtils.decodeFileScaled(holder.res.localPath, 200, 200);
			}
		} catch (OutOfMemoryError error) {
			ImageCache.getInstance().clearMemory();
			System.gc();
			return null;
		} catch (Exception e) {
			return null;
		}
		return map;
	}

	protected void applyThumbnail(Bitmap result) {
		// skip if the holder was reused for another item meanwhile
		if (res == holder.res) {
			if (result == null) {
				holder.image.setImageResource(R.drawable.ic_default_load_img);
			} else {
				holder.image.setImageBitmap(result);
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		applyThumbnail(result);
	}

}
