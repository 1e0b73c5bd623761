/*
 * Volley ImageListener for a VNetworkImageView. On an error it shows errorImageRes when one is
 * set. On a response it ignores results that have nothing to show or whose URL no longer matches
 * the view's. Otherwise it shows the bitmap, the default image or nothing, then tells
 * onLoadedListener.
 */
package com.bririrex.app.ui.widget;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

class ImageListenerImpl implements ImageListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // 0 means that no error image is configured, so the current image stays.
        if (owner.errorImageRes != 0) {
            owner.setImageResource(owner.errorImageRes);
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        // There is no bitmap and no fallback, so the view is left untouched and the loaded
        // listener is not called.
        if (response.getBitmap() == null && owner.defaultImageRes == 0) {
            return;
        }
        // The URL in VNetworkImageView can be changed at any time
        if (!owner.imageUrl.equals(response.getRequestUrl())) {
            return;
        }
        // An immediate response after layout is handled again as a normal response
        if (isImmediate && owner.laidOut) {
            onResponse(response, false);
            return;
        }

        // A recycled bitmap cannot be drawn, so it falls through to the default image.
        if (response.getBitmap() != null && !response.getBitmap().isRecycled()) {
            owner.currentBitmap = response.getBitmap();
            owner.setImageBitmap(owner.currentBitmap);
        } else if (owner.defaultImageRes != 0) {
            owner.setImageResource(owner.defaultImageRes);
        } else {
            owner.setImageBitmap(null);
        }
        

        if (owner.onLoadedListener != null) {
            owner.onLoadedListener.onImageLoaded(owner);
        }
    }
    
    final VNetworkImageView owner;
    
    ImageListenerImpl(VNetworkImageView v) {
        owner = v;
    }
}
