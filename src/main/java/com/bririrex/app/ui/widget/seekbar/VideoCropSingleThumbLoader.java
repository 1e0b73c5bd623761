/*
 * Adds one thumbnail to a VideoCropSeekBar as an AsyncTask. loadThumb decodes the file at
 * videoPath, scaled to the owner's thumbnail size, off the UI thread. showThumb then appends it on
 * the UI thread.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

class VideoCropSingleThumbLoader extends AsyncTask {
    final VideoCropSeekBar owner;
    final String videoPath;

    VideoCropSingleThumbLoader(VideoCropSeekBar bar, String path) {
        this.owner = bar;
        this.videoPath = path;
    }

    protected Bitmap loadThumb(Object... params) {
        Logger.debug("VideoCropSeekBar", "add VedioThumb begin " + System.currentTimeMillis());
        Bitmap bitmap = ImageUtils.decodeFileScaled(this.videoPath, owner.getThumbnailWidth(), owner.getThubmnailHeight());
        Logger.debug("VideoCropSeekBar", "add VedioThumb end " + System.currentTimeMillis());
        return bitmap;
    }

    protected void showThumb(Bitmap bitmap) {
        ImageView view = new ImageView(owner.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(bitmap);
        // Appended after any thumbnails already present in thumbLayout; loadingView is left as it
        // is.
        owner.thumbLayout.addView(view, owner.thumbParams);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadThumb(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showThumb((Bitmap) result);
    }
}
