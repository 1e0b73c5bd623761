/*
 * Callback whose onImageLoaded receives the VNetworkImageView that loaded an image.
 */
package com.bririrex.app.ui.widget;

public interface NearbyViewCallback {
    
    void onImageLoaded(VNetworkImageView imageView);
}
