/*
 * Decodes one grid cell's thumbnail from the item's cacheImgUrl on a background thread, then sets
 * it on the cover view on the UI thread. The cover view's tag holds the position the cell
 * currently shows, so a recycled cell is not filled with another item's image.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.activity.ThumbHolder;
import com.bririrex.app.ui.imagecache.ImageCache;

class ThumbLoadTask extends AsyncTask<Object, Object, Bitmap> {
    final FileListAdapter       adapter;
    final ThumbHolder          holder;
    private ImageView                coverView;
    final int                          position;

    ThumbLoadTask(FileListAdapter adapter, ThumbHolder holder, int position) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.coverView = holder.coverImg;
    }

    /**
     * The decode runs only if the cover view still shows this position and the position is within
     * the adapter's range. FileListAdapter sets the Integer tag before queuing the task, so the
     * unboxing finds a value. An item with a null localPath returns null even though cacheImgUrl
     * is what gets decoded. On OutOfMemoryError the cache is cleared and null is returned.
     */
    protected Bitmap decodeThumb(Object... params) {
        Bitmap bitmap = null;
        if ((Integer) coverView.getTag() == position && position < adapter.getCount()) {
            try {
                MediaItem item = (MediaItem) adapter.getItem(position);
                if (item.localPath == null) {
                    return null;
                }
                bitmap = BitmapFactory.decodeFile(item.cacheImgUrl);
            } catch (OutOfMemoryError e) {
                ImageCache.getInstance().clearMemory();
                System.gc();
                Logger.error("CamerasFragment", "OutOfMemoryError");
            }
        } else {
            Logger.debug("CamerasFragment","(Integer) holder.fileCoverImg.getTag():"
                    + (Integer) coverView.getTag() + ",position:" + position);
        }
        return bitmap;
    }

    protected void showThumb(Bitmap bitmap) {
        // A null bitmap clears the image; the result is dropped if the view has since been rebound
        // to another position.
        if ((Integer) coverView.getTag() != position) {
            return;
        }
        coverView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return decodeThumb(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showThumb(result);
    }
}
