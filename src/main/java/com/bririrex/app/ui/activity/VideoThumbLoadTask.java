/*
 * Finds the first resource of type 2 in the activity's resObjList, decodes its thumbnail file in
 * the background, and shows it in the video cover. The decode is scaled to the cover's layout
 * size, and a fixed drawable resource is shown when no bitmap results.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.imagecache.ImageCache;

class VideoThumbLoadTask extends AsyncTask<Object, Void, Bitmap> {
    final ShareEditActivity activity;

    VideoThumbLoadTask(final ShareEditActivity activity) {
        this.activity = activity;
    }

    protected Bitmap loadVideoThumb(final Object... params) {
        ResObj videoObj = null;
        try {
            // Only the first type-2 entry is used; with none the task returns null.
            for (final ResObj obj : this.activity.resObjList) {
                if (obj.type == 2) {
                    videoObj = obj;
                    break;
                }
            }
            if (videoObj != null) {
                // The cover view's tag must hold its FrameLayout.LayoutParams, whose width and
                // height set the decode size; a missing tag throws and the result is null.
                final FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.activity.videoCoverView.getTag();
                final Bitmap bm = ImageUtils.decodeFileScaled(videoObj.thumbPath, params2.width, params2.height);
                if (bm != null) {
                    return bm;
                }
            }
        } catch (final OutOfMemoryError e) {
            // Out of memory clears the shared cache's memory and requests a collection, then falls
            // through to null like any other exception.
            ImageCache.getInstance().clearMemory();
            System.gc();
        } catch (final Exception e) {
        }
        return null;
    }

    protected void showVideoThumb(final Bitmap bm) {
        if (bm == null) {
            this.activity.videoCoverView.setImageResource(2130837612);
        } else {
            this.activity.videoCoverView.setImageBitmap(bm);
        }
    }

    @Override
    protected Bitmap doInBackground(final Object... params) {
        return this.loadVideoThumb(params);
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        this.showVideoThumb(result);
    }

}
