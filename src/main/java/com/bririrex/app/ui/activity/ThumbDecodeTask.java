/*
 * Decodes a track's saved thumbnail file off the main thread and shows it in the row's thumbView.
 * On OutOfMemoryError it asks for a garbage collection and clears the image cache's memory, then
 * returns null.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.ui.imagecache.ImageCache;

class ThumbDecodeTask extends AsyncTask<Object, Void, Bitmap> {

    final TraceAdapter adapter;
    final MotionTrack track;
    final TraceViewHolder holder;

    ThumbDecodeTask(TraceAdapter adapter, MotionTrack track, TraceViewHolder holder) {
        this.adapter = adapter;
        this.track = track;
        this.holder = holder;
    }

    @Override
    protected Bitmap doInBackground(final Object... params) {
        Bitmap out = null;
        try {
            // decodeFile returns null when the file cannot be decoded, and showThumb then leaves
            // the view unchanged.
            out = BitmapFactory.decodeFile(track.thumbUrl);
        } catch (OutOfMemoryError e) {
            System.gc();
            ImageCache.getInstance().clearMemory();
        }
        return out;
    }

    @Override
    protected void onPostExecute(Bitmap out) { showThumb(out); }

    protected void showThumb(Bitmap thumb) {
        if (null != thumb) {
            holder.thumbView.setImageBitmap(thumb);
        }
    }
}
