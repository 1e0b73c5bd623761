/*
 * Decodes one album thumbnail on a background thread and puts it into a grid cell's cover image on
 * the UI thread. The cover view is captured at construction. Its tag, which CollectAlbumAdapter
 * sets to the bound position, is compared with this task's position, so a cell reused for another
 * row is not loaded with the old row's image.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.imagecache.ImageCache;

class AlbumThumbLoadTask extends AsyncTask<Object, Object, Object> {

    final CollectAlbumAdapter adapter;
    final AlbumItemHolder holder;
    final int position;
    private ImageView imageView;

    AlbumThumbLoadTask(CollectAlbumAdapter adapter, AlbumItemHolder holder, int position) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        imageView = holder.coverImage;
    }

    protected Bitmap loadBitmap(Object... params) {
        Bitmap bitmap = null;
        // skip if the view has been recycled for another position
        if ((Integer) imageView.getTag() == position && position < adapter.getCount()) {
            // A position at or past getCount is also skipped, and the result then stays null.
            try {
                MediaItem item = (MediaItem) adapter.getItem(position);
                bitmap = item.localPath == null ? null : BitmapFactory.decodeFile(item.cacheImgUrl);
            } catch (OutOfMemoryError e) {
                // On running out of memory, the shared image cache is emptied and a collection is
                // requested; the task then returns null.
                ImageCache.getInstance().clearMemory();
                System.gc();
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap result) {
        // A null bitmap from a skipped load, a failed decode or an out-of-memory still reaches
        // setImageBitmap and replaces whatever image the view showed.
        imageView.setImageBitmap(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }
}
