/*
 * Decodes, off the UI thread, the local file of the ResObj at a given position in a map entry's
 * list, scaled to the activity's imageWidth and imageHeight, and then sets the result on the given
 * image view on the UI thread.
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
 * 加载指定索引的图片，用于图片滚动列表加载图片
 */
class IndexedImageLoadTask extends AsyncTask{
    final OnroadDetailActivity activity;
    final Map.Entry entry;
    final int position;
    final VNetworkImageView imageView;

    IndexedImageLoadTask(OnroadDetailActivity activity, Map.Entry entry, int position,
            VNetworkImageView imageView) {
        this.activity = activity;
        this.entry = entry;
        this.position = position;
        this.imageView = imageView;
    }

    protected Bitmap decodeImage(Object... params) {
        Bitmap bitmap = null;
        try {
            // The entry's value must be an ArrayList of ResObj that holds this position.
            ResObj resObj = ((ArrayList<ResObj>) entry.getValue()).get(position);
            bitmap = ImageUtils.decodeFileScaled(resObj.localPath, activity.imageWidth, activity.imageHeight);
        } catch (OutOfMemoryError outofmemory) {
            System.gc();
        }
        return bitmap;
    }

    protected void showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return decodeImage(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showImage((Bitmap)o);
    }
}
