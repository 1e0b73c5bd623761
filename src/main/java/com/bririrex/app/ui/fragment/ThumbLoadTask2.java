/*
 * Decodes one grid cell's thumbnail in the background and applies it on the UI thread. The cover's
 * tag, set to the bound position by the adapter, is checked both before decoding and before
 * display. A task whose cell has been recycled for another position therefore shows nothing.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.utils.Logger;

class ThumbLoadTask2 extends AsyncTask<Object, Integer, Bitmap> {
	final FileGridAdapter adapter;
	final ViewHolder holder;
	final int position;
	private ImageView thumbView;

	ThumbLoadTask2(FileGridAdapter adapter, ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.thumbView = holder.coverImg;
	}

	/**
	 * Decodes the item's cacheImgUrl file only if the tag still matches and the position is below
	 * the adapter's count. An item with a null localPath returns null. An OutOfMemoryError is
	 * caught and logged, and the result stays null.
	 */
	protected Bitmap loadThumb(Object... params) {
		Bitmap tempBitmap = null;
		if ((Integer) thumbView.getTag() == position
				&& position < adapter.getCount()) {
			try {
				MediaItem itm = (MediaItem) adapter.getItem(position);
				if (itm.localPath == null) {
					return null;
				}
				tempBitmap = BitmapFactory.decodeFile(itm.cacheImgUrl);
			} catch (OutOfMemoryError e) {
				System.gc();
				Logger.e("PlaneAlbumPhoneFragment", "OutOfMemoryError");
			}
		} else {
			Logger.debug("PlaneAlbumPhoneFragment", "(Integer) holder.fileCoverImg.getTag():"
					+ (Integer) thumbView.getTag()
					+ ",position:"
					+ position);
		}
		return tempBitmap;
	}

	protected void showThumb(Bitmap thumb) {
		// Checked again because the cell may have been rebound during decoding. A null bitmap sets
		// the placeholder as the background, not as the image.
		if ((Integer) thumbView.getTag() != position) {
			return;
		}
		if (thumb != null) {
			thumbView.setImageBitmap(thumb);
		} else {
			thumbView
			        .setBackgroundResource(R.drawable.homepage_icon_imgempty);
		}
	}

	@Override
    protected Bitmap doInBackground(Object... params) {
		return loadThumb(params);
	}

	@Override
    protected void onPostExecute(Bitmap result) {
		showThumb(result);
	}
}
