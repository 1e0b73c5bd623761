/*
 * Decodes the image at imagePath on a background thread, scaled to the activity's square
 * coverSize, and shows it in the cover image on the UI thread. When decoding yields no bitmap,
 * showImage sets a fixed drawable resource instead.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.imagecache.ImageCache;

class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
final ShareEditActivity activity;
final String imagePath;

ImageLoadTask(final ShareEditActivity activity, final String imagePath) {
    this.activity = activity;
    this.imagePath = imagePath;
}

protected Bitmap decodeImage(final Object... params) {
    try {
        final Bitmap bm = ImageUtils.decodeFileScaled(this.imagePath, this.activity.coverSize, this.activity.coverSize);
        return bm;
    } catch (final OutOfMemoryError e) {
        ImageCache.getInstance().clearMemory();
        System.gc();
    } catch (final Exception e) {
    }
    return null;
}

protected void showImage(final Bitmap bm) {
    if (bm == null) {
        this.activity.coverImage.setImageResource(2130837612);
    } else {
        this.activity.coverImage.setImageBitmap(bm);
    }
}

@Override
protected Bitmap doInBackground(final Object... params) {
    return this.decodeImage(params);
}

@Override
protected void onPostExecute(final Bitmap result) {
    this.showImage(result);
}
}
