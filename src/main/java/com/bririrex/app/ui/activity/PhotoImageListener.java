/*
 * Volley listener that shows a loaded bitmap in the given PhotoView and then hides the activity's
 * progress view. Responses without a bitmap, such as Volley's immediate call before loading,
 * change nothing, and errors are ignored, so the progress view stays until a bitmap arrives.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.bririrex.app.R;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class PhotoImageListener implements ImageListener {
    final OnroadImagesPagerActivity activity;
    final PhotoView photoView;

    PhotoImageListener(OnroadImagesPagerActivity activity, PhotoView photoView) {
        this.activity = activity;
        this.photoView = photoView;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {

    }

    @Override
    public void onResponse(ImageContainer imageContainer, boolean isImmediate) {
        if(imageContainer.getBitmap()!=null){
            photoView.showBitmap(imageContainer.getBitmap());
            activity.findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }
}
