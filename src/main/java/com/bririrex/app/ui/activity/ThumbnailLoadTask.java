/*
 * Decodes one grid cell's thumbnail in the background and sets it on the cover image, or sets a
 * loading background when decoding yields nothing. The cover view is captured at construction, and
 * its tag is compared with the bound position, so a task for a cell since reused at another
 * position skips the decode.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.utils.Logger;

class ThumbnailLoadTask extends AsyncTask<Object, Integer, Bitmap> {

	final ThumbAdapter adapter;
	final int position;
	final ThumbHolder holder;
	private ImageView cover;

	ThumbnailLoadTask(ThumbAdapter adapter, ThumbHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		cover = holder.coverImg;
	}

	protected Bitmap decodeThumbnail(Object... arg0) {
		Bitmap bitmap = null;
		// This also guards against the list having shrunk since binding; for example, position 7
		// with 5 items returns null.
		if (((Integer) (cover.getTag())).intValue() == position && position < adapter.getCount()) {
			try {
				MediaItem item = (MediaItem) adapter.getItem(position);
				if (item.localPath == null) return null;
				// thumbnails are only created for non-video items
				if (!item.isVideo()) {
					item.createThumb();
				}
				bitmap = BitmapFactory.decodeFile(item.cacheImgUrl);
			} catch (OutOfMemoryError e) {
				// On OutOfMemoryError it requests a garbage collection, logs a warning, and
				// returns null, so the cell shows the loading background.
				System.gc();
				Logger.warn("AlbumThumbActivity", "OutOfMemoryError");
			}
		} else {
			Logger.debug("AlbumThumbActivity", "(Integer) holder.fileCoverImg.getTag():" + (Integer) (cover.getTag())
					+ ",position:" + position);
		}
		return bitmap;
	}

	protected void showThumbnail(Bitmap result) {
		if (result != null) {
			cover.setImageBitmap(result);
		} else {
			cover.setBackgroundResource(R.drawable.album_loading_cover_bg);
		}

	}

	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showThumbnail(result);
	}
}
