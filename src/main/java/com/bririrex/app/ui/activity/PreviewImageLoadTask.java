/*
 * Like the indexed loader, but always for the first ResObj of a map entry's list: its local file
 * is decoded in the background, scaled to the activity's imageWidth and imageHeight, and set on
 * the given view on the UI thread.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 *图片事件图片加载任务
 */
class PreviewImageLoadTask extends AsyncTask{
    final OnroadDetailActivity activity;
    final Map.Entry entry;
    final VNetworkImageView imageView;

    PreviewImageLoadTask(OnroadDetailActivity activity, Map.Entry entry, VNetworkImageView imageView) {
        this.activity = activity;
        this.entry = entry;
        this.imageView = imageView;
    }

    protected Bitmap decodeThumbnail(Object... params) {
        Bitmap bitmap = null;
        try {
            // Requires a non-empty ArrayList of ResObj as the entry value, since element 0 is
            // read.
            ResObj resObj = ((ArrayList<ResObj>)entry.getValue()).get(0);
            bitmap = ImageUtils.decodeFileScaled(resObj.localPath, activity.imageWidth, activity.imageHeight);
        } catch (OutOfMemoryError outofmemory) {
            System.gc();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap)o);
    }
}
