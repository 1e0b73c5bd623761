/*
 * Volley image listener that puts a loaded bitmap into one PhotoView and hides the pager's
 * progress view; load errors are ignored, so the progress view stays visible after a failure.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class ImageLoadListener implements ImageLoader.ImageListener
{
    final PhotoView photoView;
    final ResFragImagePagerActivity activity;

    ImageLoadListener(ResFragImagePagerActivity activity, PhotoView photoView)
    {
        this.activity = activity;
        this.photoView = photoView;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
    {
        // Volley's ImageLoader can call onResponse with a null bitmap when it answers immediately
        // before the image is loaded, so only a real bitmap replaces the view and ends the
        // progress.
        if (response.getBitmap() != null)
        {
            photoView.setBitmap(response.getBitmap());
            // The lookup runs on the whole activity, so it hides the first view with this id in
            // the activity's hierarchy.
            activity.findViewById(R.id.datapager_item_progress).setVisibility(View.GONE);
        }
    }
}
