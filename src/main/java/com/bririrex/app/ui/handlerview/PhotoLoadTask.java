/*
 * Decodes a folder's cover image from its cached file path off the UI thread and puts it in the
 * holder's thumbnail. When there is no cover, no path, or decoding fails, the holder gets a
 * placeholder instead. The position captured at creation is checked against the holder's current
 * position on the UI thread, so a recycled holder never shows another row's image.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.Folder;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /************
     * 外部类实例
     ************/
    final AlbumPhotosModeView albumView;
    
    /******
     * 成员
     ******/
    final Folder file;
    final PhotoViewHolder holder;
    final int position;


    PhotoLoadTask(AlbumPhotosModeView _albumView, Folder file, PhotoViewHolder holder, int position) {
        albumView = _albumView;
        this.file = file;
        this.holder = holder;
        this.position = position;
    }


    protected Bitmap loadBitmapInBackground(Void... params) {
        try {
            // A missing cover file or an empty cached path returns null, which leads to the
            // placeholder.
            if (file.coverFile != null && !StringUtils.isEmpty(file.coverFile.cacheImgUrl)) {
                return BitmapFactory.decodeFile(file.coverFile.cacheImgUrl);
            } else {
                return null;
            }
        } catch (OutOfMemoryError e) {
            // On running out of memory, a GC is requested and the row falls back to the
            // placeholder.
            System.gc();
            return null;
        } catch (Exception e) {
            Logger.error("AlbumPhotosModeView", e);
            return null;
        }
    }


    protected void showBitmap(Bitmap result) {
        // Example: a task started for position 3 whose holder has since been rebound to position 9
        // drops its result.
        if (holder.position == position) {
            if (result == null) {
                holder.thumbView.setImageResource(R.drawable.album_thumbnail_bg);
            } else {
                holder.thumbView.setImageBitmap(result);
            }
        }
    }


    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmapInBackground(params);
    }


    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
