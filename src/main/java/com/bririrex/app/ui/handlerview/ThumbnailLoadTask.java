package com.bririrex.app.ui.handlerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.ui.imagecache.ImageCache;

import java.io.File;

/**
 * Loads a row's thumbnail in the background, creating it from the video first.
 */
class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /****************
     * 外部类实例
     ******************/
    final VideoDownLockAdapter adapter;

    /********
     * 其它成员
     ********/
    final VideoViewHolder holder;
    int position;


    ThumbnailLoadTask(VideoDownLockAdapter _adapter, VideoViewHolder _holder) {
        adapter = _adapter;
        holder = _holder;
        // The position is captured at creation. showThumbnail applies the result only if the holder
        // still shows that position when the task finishes.
        position = holder.position;
    }


    protected Bitmap loadThumbnailInBackground(Void... params) {
        try {
            // Guards against the list having shrunk since the task was queued.
            if (position < adapter.getCount()) {
                VideoItem file = adapter.videoView.displayList.get(position);
                file.createThumb();
                File f = new File(file.cacheImgUrl);
                if (f.exists()) {
                    return BitmapFactory.decodeFile(file.cacheImgUrl);
                }
            }
            return null;
        } catch (OutOfMemoryError oom) {
            // On running out of memory, the image memory cache is cleared and the row gets the
            // placeholder.
            ImageCache.getInstance().clearMemory();
            System.gc();
            return null;
        }
    }


    protected void showThumbnail(Bitmap result) {
        if (holder.position != position) {
            return;
        }
        if (result == null) {
            // The placeholder is set as the background, so an image set earlier on this view stays
            // visible.
            holder.thumbView.setBackgroundResource(R.drawable.framework_thumbnail_bg);
        } else {
            holder.thumbView.setImageBitmap(result);
        }
    }


    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadThumbnailInBackground(params);
    }


    @Override
    protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
    }
}
