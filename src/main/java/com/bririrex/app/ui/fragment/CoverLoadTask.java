/*
 * Decodes the bound device's cover image file on a background thread and sets the result as the
 * given layout's background on the UI thread. When decoding yields no bitmap, the default
 * bg_camera drawable is used instead.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.imagecache.ImageCache;

class CoverLoadTask extends AsyncTask<Object, Object, Bitmap> {
    final CameraAdapter adapter;
    final Device                                             camera;
    final RelativeLayout                                     layout;

    CoverLoadTask(CameraAdapter adapter, Device camera, RelativeLayout layout) {
        super();
        this.adapter = adapter;
        this.camera = camera;
        this.layout = layout;
    }

    /**
     * On OutOfMemoryError, the shared image cache is cleared, a GC is requested and null is
     * returned, so showCover falls back to the default background.
     */
    protected Bitmap decodeCover(Object... params) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(camera.coverImgPath);
        } catch (OutOfMemoryError e) {
            ImageCache.getInstance().clearMemory();
            System.gc();
        }
        return bitmap;
    }

    /**
     * Runs on the UI thread via onPostExecute, so it may touch the layout directly.
     */
    protected void showCover(Bitmap bitmap) {
        if (bitmap != null) {
            layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            layout.setBackgroundResource(R.drawable.bg_camera);
        }
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return decodeCover(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showCover(result);
    }
}
