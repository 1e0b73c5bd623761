/*
 * Loads one row's thumbnail for ExposureAdapter. The background step decodes a thumbnail of the
 * item's file at the given position. The UI step sets the result on the ImageView captured at
 * construction.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

/**
 * 图片缩略图加载任务类
 */
class ExposureThumbLoadTask extends AsyncTask<Object, Void, Bitmap> {

    private ImageView thumbnail;
    final int position;
    final ExposureAdapter adapter;


    ExposureThumbLoadTask(ExposureAdapter currentAdapter, int index) {
        // The ImageView comes from the adapter's current holder, so the task belongs to the row
        // just bound.
        thumbnail = currentAdapter.holder.thumbnail;
        adapter = currentAdapter;
        position = index;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return decodeThumbnail(params);
    }

    protected Bitmap decodeThumbnail(Object... params) {
        Bitmap b = null;
        try {
            // The item is looked up when the task runs, not when it was created.
            b = ImageUtils.decodeFileThumbnail(adapter.getItemAt(position).path, 100, 100, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            Logger.error("SharingExposureSelectActivity", "OutOfMemoryError");
        } catch (Exception e) {
            Logger.exception("SharingExposureSelectActivity", e);
        }
        return b;
    }

    protected void onPostExecute(Bitmap result) {
        showThumbnail(result);
    }

    protected void showThumbnail(Bitmap def) {
        thumbnail.setImageBitmap(def);
    }
}
