/*
 * Loads a video cell's thumbnail for ExposureCursorAdapter. Before running, it clears the image,
 * shows the formatted duration and records that duration under the path in the activity's map. In
 * the background it creates a thumbnail for the video's photo path and decodes the cached image,
 * or the local file when there is no cache but the item is uploaded. On completion it sets
 * thumbValid and shows the bitmap only if the holder still has the same path.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 视频缩略图加载任务类
 */
class ThumbLoadTask extends AsyncTask<Object, Void, Bitmap> {


    final ExposureCursorAdapter adapter;
    final VideoViewHolder holder;
    final String duration;
    private VideoViewHolder cachedHolder;
    private String cachedPath;


    ThumbLoadTask(ExposureCursorAdapter cursorAdapter, VideoViewHolder h, String dur) {
        adapter = cursorAdapter;
        holder = h;
        duration = dur;
        cachedHolder = holder;
        // The path at creation is kept so a result arriving after the cell was rebound to another
        // path isn't shown.
        cachedPath = holder.loadedPath;
    }

    protected Bitmap decodeBitmap(Object... params) {
        Bitmap b = null;
        try {
            PhotoItem photoItem = new PhotoItem(FileUtils.getPhotoPath(holder.loadedPath));
            photoItem.createThumb();
            if (photoItem.cacheImgUrl != null) {
                b = BitmapFactory.decodeFile(photoItem.cacheImgUrl);
            } else if (photoItem.isUploaded) b = BitmapFactory.decodeFile(photoItem.localPath);
        } catch (OutOfMemoryError e) {
            System.gc();
            Logger.error("SharingExposureSelectActivity", "OutOfMemoryError");
        } catch (Exception e) {
            Logger.exception("SharingExposureSelectActivity", e);
        }
        return b;
    }

    protected void showBitmap(Bitmap bmp) {
        // A null bitmap marks the thumbnail invalid, so the adapter reloads on the next bind.
        if (bmp == null) cachedHolder.thumbValid = false;
        else cachedHolder.thumbValid = true;
        if (cachedPath.equals(holder.loadedPath)) {
            cachedHolder.thumbnail.setImageBitmap(bmp);
        }
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return decodeBitmap(params);

    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        showBitmap(bmp);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cachedHolder.thumbnail.setImageBitmap(null);
        // duration must be a numeric string; ExposureCursorAdapter substitutes "0" for any other
        // value.
        cachedHolder.durationView.setText(DateUtils.formatElapsedShort(Long.valueOf(duration)));
        adapter.activity.videoDurations.put(holder.loadedPath, Long.valueOf(duration));
    }
}
