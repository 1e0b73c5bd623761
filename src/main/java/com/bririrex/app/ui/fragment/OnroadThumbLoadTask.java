/*
 * Loads the track thumbnail of a local Resfrag into an on-road row's badge. The constructor tags
 * the holder's localBadge with the task itself; when a recycled row starts a newer task, the older
 * one finds a different tag and leaves the badge alone. The bitmap is decoded in the background
 * from the track's thumbUrl, read as a file path, and set on the UI thread.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;

class OnroadThumbLoadTask extends AsyncTask<Object, Object, Object> {

    final OnroadListAdapter adapter;
    final Resfrag resfrag;
    final OnroadItemHolder holder;

    OnroadThumbLoadTask(OnroadListAdapter adapter, Resfrag resfrag, OnroadItemHolder holder) {
        super();
        this.adapter = adapter;
        this.resfrag = resfrag;
        this.holder = holder;
        holder.localBadge.setTag(this);
    }

    protected Bitmap loadTrackThumb(Object... params) {
        Bitmap result = null;
        try {
            // With no track or an empty thumbUrl the result stays null, and the upload icon is
            // shown instead.
            if (resfrag.track != null && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                result = BitmapFactory.decodeFile(resfrag.track.thumbUrl);
            }
        } catch (OutOfMemoryError e) {
            // On running out of memory a collection is requested and null is returned.
            System.gc();
        }
        return result;
    }

    protected void showThumb(Bitmap result) {
        // The holder may have been recycled for another row by now; only the latest task sets the image.
        if (holder.localBadge.getTag() != this) {
            return;
        }
        // Results after the host activity is gone, paused or finishing are dropped.
        if (adapter.onroadFragment.hostActivity == null || !((AbsActionbarActivity) adapter.onroadFragment.hostActivity).isResumed()
                || adapter.onroadFragment.hostActivity.isFinishing()) {
            return;
        }
        if (result != null) {
            holder.localBadge.setImageBitmap(result);
        } else {
            // A null bitmap, from a missing path, a failed decode or an out-of-memory, shows the
            // cloud upload icon.
            holder.localBadge.setImageResource(R.drawable.img_cloud_upload);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadTrackThumb(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showThumb((Bitmap) result);
    }

}
